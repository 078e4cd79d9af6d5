/*
 * Static helpers shared by every screen. WindowsManager adds and removes screens in the static
 * screens list, and the close and lookup methods walk that list. Money and rate formatting all go
 * through applyPattern with US symbols and half-up rounding. The input helpers attach
 * ClearTextWatcher and DecimalDigitsFilter to an EditText. The image helpers use FileUtils paths
 * and the two request codes with startActivityForResult, and openWebPage opens WebViewFragment
 * inside YZContentScreen.
 */
package com.galravo.lzfinancial.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.WindowsManager;
import com.galravo.lzfinancial.fragment.WebViewFragment;
import com.galravo.lzfinancial.view.YZContentScreen;

import java.io.File;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * 客户端的公共方法：打开的页面登记、金额和文本格式化、输入框、图片和网页
 */
public class AppUtils {
    // 打开着的页面，由 WindowsManager.onCreate/onDestroy 维护
    private static final ArrayList<WindowsManager> screens = new ArrayList<WindowsManager>();
    // 图片解码时较长边的上限
    private static final int MAX_IMAGE_SIZE = 1024;

    /**
     * A fragment's onActivityResult tells album picks (1) from camera captures (2) by these codes,
     * which openImageSource passes.
     */
    static final int REQUEST_ALBUM = 1;
    static final int REQUEST_CAMERA = 2;

    // ---------------- 页面登记 ----------------

    public static void addScreen(WindowsManager screen) {
        screens.add(screen);
    }

    public static void removeScreen(WindowsManager screen) {
        screens.remove(screen);
    }

    /**
     * 关闭该类的所有打开的页面
     */
    public static void closeActivity(Class<?> cls) {
        // Loops over a copy so that removals from screens during the loop cannot break the
        // iteration. The class must match exactly, so subclasses of cls are not closed.
        for (WindowsManager screen : new ArrayList<WindowsManager>(screens)) {
            if (screen.getClass() == cls) {
                screen.finish();
            }
        }
    }

    public static boolean isActivityOpen(Class<?> cls) {
        for (WindowsManager screen : screens) {
            // Finishing screens are skipped because they stay in the list until their onDestroy
            // runs.
            if (screen.getClass() == cls && !screen.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 关闭所有打开的页面
     */
    public static void resetScreens(Context context) {
        for (WindowsManager screen : new ArrayList<WindowsManager>(screens)) {
            screen.finish();
        }
    }

    /**
     * 关闭正在显示该Fragment的 YZContentScreen
     */
    public static void recordFragment(int fragmentId) {
        for (WindowsManager screen : new ArrayList<WindowsManager>(screens)) {
            // instanceof also matches subclasses of YZContentScreen. Every screen whose current
            // fragment id matches is finished, not just the first.
            if (screen instanceof YZContentScreen && ((YZContentScreen) screen).activeFragmentId == fragmentId) {
                screen.finish();
            }
        }
    }

    // ---------------- 错误提示 ----------------

    /**
     * 网络或请求失败的提示
     */
    public static void showRequestError(Context context) {
        DialogUtil.showToast(context, context.getString(R.string.network_error));
    }

    // ---------------- 金额 ----------------

    /**
     * 金额保留两位小数，空值返回""
     */
    public static String formatMoney(String value) {
        // For example, "1234.5" gives "1234.50" and " 12.345 " gives "12.35".
        return formatMoney(value, "0.00");
    }

    public static String formatMoney(double value) {
        return formatMoney(value, "0.00");
    }

    /**
     * 按 pattern 格式化，不带千位分隔符（结果会被 new BigDecimal 解析）；空值或无法解析时返回""
     */
    public static String formatMoney(String value, String pattern) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        try {
            // The value is trimmed before parsing; any text BigDecimal rejects, such as "abc",
            // gives "".
            return applyPattern(new BigDecimal(value.trim()), pattern);
        } catch (NumberFormatException e) {
            return "";
        }
    }

    public static String formatMoney(double value, String pattern) {
        // BigDecimal.valueOf throws on NaN and infinity, so those are mapped to "" first.
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return "";
        }
        return applyPattern(BigDecimal.valueOf(value), pattern);
    }

    private static String applyPattern(BigDecimal value, String pattern) {
        // US symbols keep '.' as the decimal separator on every device locale. Grouping is off so
        // the output can be parsed back. HALF_UP replaces DecimalFormat's default half-even, so
        // 2.345 gives "2.35" rather than "2.34".
        DecimalFormat format = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
        format.setGroupingUsed(false);
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    /**
     * 空值或无法解析时返回0
     */
    public static double parseAmount(String value) {
        // Empty and unparseable input both give 0, so a caller cannot tell them apart from a real
        // zero.
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 不用科学计数法，如 "1.0E7" 为 "10000000"
     */
    public static String toPlainString(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        try {
            // "1.0E7" has unscaled value 10 and scale -6, which prints as "10000000". Unparseable
            // text is returned untrimmed.
            return new BigDecimal(value.trim()).toPlainString();
        } catch (NumberFormatException e) {
            return value;
        }
    }

    /**
     * 利率（小数）显示为百分比，如 "0.085" 为 "8.50%"
     */
    public static String formatRate(String rate) {
        if (TextUtils.isEmpty(rate)) {
            return "";
        }
        try {
            // "0.085" times 100 is 8.500, which formats as "8.50" and gets a "%" appended.
            // Unparseable text is returned as it came.
            return applyPattern(new BigDecimal(rate.trim()).multiply(new BigDecimal(100)), "0.00") + "%";
        } catch (NumberFormatException e) {
            return rate;
        }
    }

    // ---------------- 文本 ----------------

    /**
     * 中间的字符用*代替，如手机号 "138****5678"
     */
    public static String maskText(String text) {
        // Null and 1-character text come back unchanged.
        if (text == null || text.length() < 2) {
            return text;
        }
        int length = text.length();
        int head;
        int tail;
        // The kept head and tail depend on the length. At 7 or more characters, 3 and 4 are kept,
        // so "13812345678" gives "138****5678". At 3 to 6, the first and last are kept, so "abcde"
        // gives "a***e". At 2, only the first is kept, so "ab" gives "a*".
        if (length >= 7) {
            head = 3;
            tail = 4;
        } else if (length >= 3) {
            head = 1;
            tail = 1;
        } else {
            head = 1;
            tail = 0;
        }
        StringBuilder sb = new StringBuilder(text.substring(0, head));
        for (int i = head; i < length - tail; i++) {
            sb.append('*');
        }
        sb.append(text.substring(length - tail));
        return sb.toString();
    }

    /**
     * 银行卡尾号，显示在银行名称后面，如 "(尾号1234)"
     */
    public static String maskCardNumber(String cardNumber) {
        if (TextUtils.isEmpty(cardNumber)) {
            return "";
        }
        String number = cardNumber.trim();
        // Numbers of 4 digits or fewer are shown whole, so "123" gives "(尾号123)".
        String tail = number.length() > 4 ? number.substring(number.length() - 4) : number;
        return "(尾号" + tail + ")";
    }

    /**
     * 卡号每4位用空格分开
     */
    public static String formatCardNumber(String cardNumber) {
        if (TextUtils.isEmpty(cardNumber)) {
            return "";
        }
        // Existing spaces are removed first so that a number formatted earlier is not spaced
        // twice. For example, "1234567890" gives "1234 5678 90".
        String number = cardNumber.replace(" ", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < number.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                sb.append(' ');
            }
            sb.append(number.charAt(i));
        }
        return sb.toString();
    }

    /**
     * 服务器日期转为 "yyyy-MM-dd"，如 "2016-03-01 12:00:00" 或 "20160301120000"
     */
    public static String formatDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        // Every non-digit is dropped and the first 8 digits are read as year, month and day. With
        // fewer than 8 digits the input is returned unchanged.
        String digits = date.replaceAll("\\D", "");
        if (digits.length() < 8) {
            return date;
        }
        return digits.substring(0, 4) + "-" + digits.substring(4, 6) + "-" + digits.substring(6, 8);
    }

    /**
     * 服务器时间转为 "yyyy-MM-dd HH:mm:ss"，没有时间部分时只有日期
     */
    public static String formatTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        String digits = time.replaceAll("\\D", "");
        // With fewer than 14 digits only the date is formatted. Otherwise digits 9 to 14 become
        // HH:mm:ss and any further digits are ignored.
        if (digits.length() < 14) {
            return formatDate(time);
        }
        return formatDate(digits) + " " + digits.substring(8, 10) + ":" + digits.substring(10, 12) + ":" + digits.substring(12, 14);
    }

    public static String formatSerialNo(String serialNo) {
        return serialNo == null ? "" : serialNo.trim();
    }

    /**
     * 服务器返回的文本用于显示
     */
    public static String format(String text) {
        return text == null ? "" : text.trim();
    }

    /**
     * 整段文字使用 colorRes 的颜色
     */
    public static SpannableStringBuilder colorText(Context context, String text, int colorRes) {
        // Null text becomes an empty builder; the span covers the full length.
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorRes)), 0, builder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * 给 textView 现有文字的 [start, end) 部分设置颜色和字号（像素）
     */
    public static void setTextSpan(Context context, TextView textView, int start, int end, int colorRes, int textSizePx) {
        // Copies the current text into a new SpannableString. start and end must lie within that
        // text, or setSpan throws IndexOutOfBoundsException.
        SpannableString span = new SpannableString(textView.getText());
        span.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorRes)), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // AbsoluteSizeSpan(int) treats the size as pixels; spToPx gives that value from sp.
        span.setSpan(new AbsoluteSizeSpan(textSizePx), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(span);
    }

    /**
     * 按钮文字取自字符串资源，0 时不变
     */
    public static void setButtonText(Context context, int stringResId, Button button) {
        // 0 is never a valid resource id, so it serves as "keep the current text".
        if (stringResId != 0) {
            button.setText(context.getString(stringResId));
        }
    }

    // ---------------- 输入框 ----------------

    /**
     * 输入框有内容时显示清除图标，点击图标清空输入框；返回添加的 TextWatcher
     */
    public static TextWatcher bindClearButton(EditText editText, ImageView clearIcon) {
        ClearTextWatcher watcher = new ClearTextWatcher(editText, clearIcon);
        editText.addTextChangedListener(watcher);
        clearIcon.setOnClickListener(watcher);
        // Runs the watcher once at bind time so that the icon's visibility already matches any
        // text the field starts with.
        watcher.afterTextChanged(editText.getText());
        return watcher;
    }

    /**
     * 最多两位小数
     */
    public static void limitDecimal(EditText editText) {
        InputFilter[] old = editText.getFilters();
        // Appends to the existing filters instead of replacing them, so limits such as a maximum
        // length set earlier still apply.
        InputFilter[] filters = Arrays.copyOf(old, old.length + 1);
        filters[old.length] = new DecimalDigitsFilter(2);
        editText.setFilters(filters);
    }

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive results to the nearest pixel. For example,
        // 3dp at density 1.5 is 4.5, which becomes 5.
        return (int) (dp * density + 0.5f);
    }

    public static int spToPx(Context context, float sp) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scaledDensity + 0.5f);
    }

    // ---------------- 图片 ----------------

    /**
     * 按比例缩小解码，较长边不超过 MAX_IMAGE_SIZE
     */
    public static Bitmap decodeFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the image bounds, so no pixel memory is allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        int longer = Math.max(options.outWidth, options.outHeight);
        // Doubles the sample size until the longer side fits. A 4000x3000 image needs 4 (4000,
        // then 2000, then 1000) and decodes at about 1000x750. An unreadable file reports sizes of
        // -1, the loop never runs, and the second decode returns null.
        while (longer / sampleSize > MAX_IMAGE_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeStream(InputStream in) {
        return BitmapFactory.decodeStream(in);
    }

    /**
     * 从透明渐变显示图片
     */
    public static TransitionDrawable toTransitionDrawable(BitmapDrawable drawable) {
        TransitionDrawable transition = new TransitionDrawable(new Drawable[]{
                new ColorDrawable(Color.TRANSPARENT), drawable});
        // The 300 ms fade from the transparent layer to the image starts as soon as the drawable
        // is created.
        transition.startTransition(300);
        return transition;
    }

    /**
     * which 为0时拍照（请求码2），返回照片的Uri；为1时从相册选择（请求码1），返回null
     */
    public static Uri openImageSource(int which, Fragment fragment) {
        if (which == 0) {
            // Photos go to a "camera" folder under the app's root on external storage, named by
            // the current time in milliseconds.
            File dir = new File(FileUtils.getRootPath() + FileUtils.separator + "camera");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, System.currentTimeMillis() + ".jpg");
            Uri uri = Uri.fromFile(file);
            Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            capture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            fragment.startActivityForResult(capture, REQUEST_CAMERA);
            // The caller must keep this Uri to find the photo when the result arrives, because the
            // capture writes to the given file.
            return uri;
        } else if (which == 1) {
            Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            pick.setType("image/*");
            // Any value other than 0 or 1 starts nothing and returns null.
            fragment.startActivityForResult(pick, REQUEST_ALBUM);
        }
        return null;
    }

    /**
     * 选择图片的数量上限，当前的选择方式一次只选一张，不需处理
     */
    public static void applyImageLimit(Context context, int maxCount, Object extra) {
    }

    // ---------------- 网页 ----------------

    /**
     * 在 WebViewFragment 中打开网页
     */
    public static void openWebPage(Context context, String url, String title, boolean noShare) {
        Bundle bundle = new Bundle();
        bundle.putString(WebViewFragment.URL_KEY, url);
        bundle.putString(WebViewFragment.TITLE_KEY, title);
        bundle.putBoolean(WebViewFragment.NOT_SHARE_KEY, noShare);
        // The URL, title and no-share flag travel in the Bundle under WebViewFragment's keys.
        // YZContentScreen chooses the fragment to show by CLASS_ID.
        YZContentScreen.launchWithExtras(context, WebViewFragment.CLASS_ID, bundle);
    }
}
