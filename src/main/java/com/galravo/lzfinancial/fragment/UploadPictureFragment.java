package com.galravo.lzfinancial.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.a.f;
import com.galravo.lzfinancial.BaseFragment;
import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.api.ApiRequests;
import com.galravo.lzfinancial.session.AppSession;
import com.galravo.lzfinancial.data.AppStartup;
import com.galravo.lzfinancial.dialog.AppUtils;
import com.galravo.lzfinancial.dialog.DialogUtil;
import com.galravo.lzfinancial.dialog.FileUtils;
import com.galravo.lzfinancial.view.YZContentScreen;
import com.galravo.lzfinancial.widget.DynamicExpandThreeTable;
import com.galravo.lzfinancial.widget.UpLoadGirdView;
import com.galravo.lzfinancial.galravo.response.ApiResponse;
import com.galravo.lzfinancial.galravo.response.BankInfo2;
import com.galravo.lzfinancial.galravo.response.BaseResponse;
import com.galravo.lzfinancial.galravo.response.ItemInfo;
import com.galravo.lzfinancial.galravo.response.MessageResult;
import com.galravo.lzfinancial.galravo.response.ServicePasswordResponse;
import com.galravo.lzfinancial.galravo.response.StatusResponse;
import com.galravo.lzfinancial.galravo.response.UploadResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import qualalio.android.b89.net.RequestHelper;
import qualalio.android.b89.net.ResponseListener;
import qualalio.android.b89.util.HashUtils;
import qualalio.android.b89.util.ImageCache;
import qualalio.android.b89.util.ImageSelector;
import qualalio.android.b89.util.UriPathResolver;

/**
 * Picture upload page for one material category. The category is chosen by the static index set in
 * getCategoryName.
 */
public class UploadPictureFragment extends BaseFragment implements ResponseListener
{
    private final String TAG = "UploadPictureFragment";
    
    private UpLoadGirdView imageGrid;
    private TextView hintView;
    EditText passwordInput;
    /**
     * 图片具体存放目录，按页面分类存放
     */
    String saveDir;
    /**
     * 图片存放的顶级目录
     */
    private static String creditDir;
    
    private final String productCode = "0015";
    
    /**
     * 上传图片时的页面分类名称
     */
    public static String categoryName = "补充材料";
    /**
     * 页面分类的索引号
     */
    static int category;
    /**
     * 请求码，通过本类的hashCode()计算得到
     */
    public final static int requestCode = UploadPictureFragment.class.hashCode();
    /**
     * The same tag string is reused for whichever request it last named. This keeps parseResponse
     * mapping each tag to the matching response parser.
     */
    public static String uploadType = "upload_type";
    private String currentImagePath;
    
    // 拍照返回的uri
    Uri photoUri;
    List<String> imagePaths;
    List<String> imageNames;

    int selectedCode;

    ImageSelector thumbnailLoader;

    private String checkPwdTag;
    private String uploadTag;
    private String listTag;
    private String submitTag;
    private RequestHelper uploader;
    /**
     * 资料类型码匹配成功之后会保存到当前变量中
     */
    private String typeCode;
    private static List typeList;
    private PictureGridAdapter gridAdapter;
    private final int labelTextSize = 12;
    private final int hintTextSize = 12;
    /**
     * 页面标签栏
     */
    private LinearLayout container;

    @SuppressLint("ResourceAsColor")
	String getCategoryDir(int categoryIndex)
    {
        // Returns creditDir plus a subfolder for the index. It also changes the layout: index 1
        // adds the work view and index 5 adds the carrier tips. Other callers call it only when
        // saveDir is null.
        String prefix = null;
        String categoryName= null;
        String categoryStr = null;

        if (categoryIndex == 0)
        {
            categoryStr = File.separator + "report";
            categoryName = getString(R.string.title_credit_report);
            hintView.setAutoLinkMask(Linkify.WEB_URLS);
        }
        else if (categoryIndex == 1)
        {
            categoryStr = File.separator + "work";
            categoryName = null;
            addWorkView();
        }
        else if (categoryIndex == 2)
        {
            categoryStr = File.separator + "income";
            categoryName = getString(R.string.title_proof_of_income);
        }
        else if(categoryIndex == 3)
        {
            categoryStr = File.separator + "house";
            categoryName = getString(R.string.title_house_property);
        }
        else if(categoryIndex == 4)
        {
            categoryStr = File.separator + "car";
            categoryName = getString(R.string.title_vehicle_info);
        }
        else if(categoryIndex == 5)
        {
            categoryStr = File.separator + "photo";
            categoryName = getString(R.string.title_cellphone_detail);
            addCarrierTips();
        }
        else if(categoryIndex == 6)
        {
            categoryStr = File.separator + "online";
            categoryName = getString(R.string.title_online_shot);
        }
        else if(categoryIndex == 7)
        {
            categoryStr = File.separator + "education";
            categoryName = getString(R.string.title_education_info);
        }
        else if(categoryIndex == 8)
        {
            categoryStr = File.separator + "marriage";
            categoryName = getString(R.string.title_marriage);
        }
        else if(categoryIndex == 9)
        {
            categoryStr = File.separator + "other";
            categoryName = getString(R.string.title_other_sodata);
        }
        else
        {
            categoryStr = null;
        }

        String dirPath = null;
        // Index 1 sets no name, so the hint stays untouched for it.
        if(categoryName != null)
        {
            prefix = categoryName;

            // The hint is set only while it is empty, so a later call keeps the first text.
            if(TextUtils.isEmpty(hintView.getText().toString())) {
                hintView.setText(prefix);
                hintView.setTextSize(hintTextSize);
                hintView.setTextColor(getResources().getColor(R.color.pending_tabs_text));
            }
        }

        // Requires creditDir to be initialised first, or the path begins with "null".
        dirPath = creditDir + categoryStr;
        File dirFile = new File(dirPath);
        if(!dirFile.exists())
            dirFile.mkdirs();

        return dirPath;
    }

    /**
     * 添加手机详单获取方式提示的标签
     */
    private void addCarrierTips()
    {
        // The confirm button stays hidden until ButtonSizeListener has sized it to the measured
        // input height.
        View passwordView = getActivity().getLayoutInflater().inflate(R.layout.service_password_layout,null);
        passwordInput = (EditText)passwordView.findViewById(R.id.editText_passwkord);
        final Button passwordBtn = (Button)passwordView.findViewById(R.id.btn_sure);
        passwordBtn.setVisibility(View.GONE);
        passwordBtn.setOnClickListener(new ServicePasswordClickListener(this));

        passwordInput.getViewTreeObserver().addOnPreDrawListener(new ButtonSizeListener(this, passwordBtn));

        container.addView(passwordView);

        TextView startLabel = new TextView(getActivity());
        startLabel.setText("获取方式如下:");
        startLabel.setTextColor(getResources().getColor(android.R.color.black));
        startLabel.setTextSize(labelTextSize);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = 10;
        startLabel.setLayoutParams(layoutParams);
        container.addView(startLabel);

        DynamicExpandThreeTable table = new DynamicExpandThreeTable(getActivity());
        table.setTextSize(labelTextSize);
        table.setRow("", "1.手机拨号,转人工服务", "2.手机登陆网址-\"忘记密码\"查询", android.R.color.white,
            android.R.color.black, true);
        DynamicExpandThreeTable table2 = new DynamicExpandThreeTable(getActivity());
        table2.setTextSize(labelTextSize);
        table2.setRow("移动", "10086", "10086.cn", android.R.color.white, android.R.color.black,
            false);
        DynamicExpandThreeTable table3 = new DynamicExpandThreeTable(getActivity());
        table3.setTextSize(labelTextSize);
        table3.setRow("联通", "10010", "wap.10010.com", android.R.color.white,
            android.R.color.black, false);
        DynamicExpandThreeTable table4 = new DynamicExpandThreeTable(getActivity());
        table4.setTextSize(labelTextSize);
        table4.setRow("电信", "10000", "wapzt.189.cn", android.R.color.white,
            android.R.color.black, false);

        container.addView(table);
        container.addView(table2);
        container.addView(table3);
        container.addView(table4);
    }

    /**
     * 添加工作证明页面的标签
     */
    private void addWorkView()
    {
        View workView = getActivity().getLayoutInflater().inflate(R.layout.upload_top_strut_widget, null);
        container.addView(workView);
    }

    private Bitmap extractBitmap(Intent data)
    {
        Bundle extras = data.getExtras();
        Bitmap bitmap = null;
        if (extras != null) {
            bitmap = (Bitmap) extras.getParcelable("data");
        }
        return bitmap;
    }

    /**
     * 初始化拍照、选择图片时用到的缩略图加载器。
     */
    private void initThumbnailLoader()
    {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Thumbnails use one tenth of the longer screen side. For example, 1920x1080 gives 192 px.
        int pixel = metrics.heightPixels > metrics.widthPixels ? metrics.heightPixels : metrics.widthPixels;

        int temp = 10;
        int imageSize = pixel / temp;
        final String IMAGE_CACHE_DIR = "thumbs_589564716209823750";
        ImageCache cache = new ImageCache(getActivity(), IMAGE_CACHE_DIR);
        float percent = 0.25f;
        cache.setMemCacheSizePercent(getActivity(), percent);
        thumbnailLoader = new ImageSelector(getActivity(), imageSize);
        //在这个地方置null，使用系统自带的默认图片，暂时不怎么好看。
        thumbnailLoader.setLoadingImage((Bitmap) null);
    }

    /**
     * 初始化图片存放的顶级目录。
     */
    private void initCreditDir()
    {
        FileUtils.getRootPath();
        // creditDir is static, so onCreateView builds it only once per process.
        String root = FileUtils.getRootPath();
        creditDir = root + FileUtils.separator + "credit";

        File dirFile = new File(creditDir);
        if(!dirFile.exists())
            dirFile.mkdirs();
    }

    /**
     * Indices 0 to 2 use primaryLimit and the rest use otherLimit. Without a config the limit is
     * defaultMax. With a config but no matching limit object it stays 0.
     */
    private int getImageLimit(int index)
    {
        int limit = 0;
        if (index == 0 || index == 1 || index == 2)
        {
            // 信用报告、工作证明、收入证明的最大上传张数
            if (MessageResult.config != null)
            {
                if (MessageResult.config.primaryLimit != null)
                    limit = MessageResult.config.primaryLimit.max;
            }
            else
            {
                limit = MessageResult.defaultMax;
            }

        }
        else
        {
            if (MessageResult.config != null)
            {
               if (MessageResult.config.otherLimit != null)
                   limit = MessageResult.config.otherLimit.max;
            }
            else
                limit = MessageResult.defaultMax;
        }
        return limit;
    }

    void submitServicePassword(String password)
    {
        String userId = String.valueOf(AppSession.userInfo.userId);
        submitTag = ApiRequests.sendMobilePassword(userId, password);

        uploader.setProgressMessage(getString(R.string.progress_dialog_msg1));
        uploader.setShowProgress(true);
        uploader.request(submitTag);
    }

    public static UploadPictureFragment newInstance()
    {
        return new UploadPictureFragment();
    }

    private void requestPwdUpload()
    {
        String userId = String.valueOf(AppSession.userInfo.userId);
        String imagePath = currentImagePath;
        checkPwdTag = ApiRequests.saveAttachment(typeCode, userId, imagePath, "", "");

        uploader.setProgressMessage(getString(R.string.progress_dialog_msg1));
        uploader.setShowProgress(true);
        uploader.request(checkPwdTag, "http_post");
    }

    @Override
    public Object parseResponse(String result, String tag)
    {
        BaseResponse baseResponse = null;

        if(!TextUtils.isEmpty(result)) {
            if(tag.equals(checkPwdTag)) {
                baseResponse = StatusResponse.parse(result);
            }
            else if(tag.equals(uploadTag)) {
                baseResponse = ApiResponse.parse(result);
            }
            else if(tag.equals(listTag)) {
                baseResponse = UploadResponse.parse(result);
            }
            else if(tag.equals(submitTag)) {
                baseResponse = ServicePasswordResponse.parse(result);
            }
        }
        return baseResponse;
    }

    @Override
    public void onRequestError(Exception e)
    {
        AppUtils.showRequestError(getActivity());
    }

    @Override
    public void onResponse(Object result, String tag)
    {
        if (result != null)
        {
            try
            {
                if (result instanceof StatusResponse)
                {
                    // A successful save reloads the photo list so the grid shows the new image.
                    if (((StatusResponse)result).success)
                    {
                        requestPhotoList();
                    }
                }
                else if (result instanceof ApiResponse)
                {
                    ApiResponse response = (ApiResponse)result;
                    if (response.success)
                    {
                        // Both lists are rebuilt from scratch on every load. imageNames ends with
                        // one extra "" for the add-picture cell, so it is always one longer than
                        // imagePaths.
                        imageNames = new ArrayList();
                        imagePaths = new ArrayList();
                        int size;
                        if (response.items != null)
                        {
                            size = response.items.size();
                            for (int i = 0; i < size; ++i)
                            {
                                String name = ((ItemInfo) response.items.get(i)).name;
                                imageNames.add(name);
                                String path = ((ItemInfo) response.items
                                    .get(i)).code;
                                imagePaths.add(path);
                            }

                        }
                        imageNames.add("");//添加上传图片的按钮显式的标签
                        gridAdapter.notifyDataSetChanged();
                    }
                    else
                    {
                        // A failed load leaves only the add-picture cell.
                        imageNames = new ArrayList();
                        imagePaths = new ArrayList();

                        imageNames.add("");//添加上传图片的按钮显式的标签
                        gridAdapter.notifyDataSetChanged();
                    }
                }
                else if(result instanceof UploadResponse)
                {
                    UploadResponse response = (UploadResponse)result;
                    // A successful delete reloads the list in the same way as a save.
                    if (response.success)
                    {
                        requestPhotoList();
                    }
                }
                else if(result instanceof ServicePasswordResponse)
                {
                    String tempStr = null;

                    ServicePasswordResponse response = (ServicePasswordResponse)result;
                    // The server message wins. The default texts are used only when it is empty,
                    // and the input is cleared only on a success with no message.
                    tempStr = response.message;
                    if(response.success)
                    {
                        if(TextUtils.isEmpty(tempStr))
                        {
                            tempStr = "服务密码上传成功!";
                            passwordInput.setText("");
                        }
                    }
                    else
                    {
                        if(TextUtils.isEmpty(tempStr))
                            tempStr = "服务密码上传失败,请重新上传";
                    }

                    DialogUtil.showMessageDialog(getActivity(), tempStr);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Returns true only when the hash of the entered text equals the stored value. In that case
     * the debug table screen opens instead of submitting the password.
     */
    public boolean checkServicePassword(EditText passwordEdit)
    {
    	boolean result = false;
        String password = passwordEdit.getText().toString();
        if(!TextUtils.isEmpty(password))
        {
            String encryped = HashUtils.hash(password);
            if(encryped.equals("bbb5e52a8095ec78b58e236f9a18f0ef"))
            {
            	result = true;
                YZContentScreen.launch(getActivity(), DebugTableFragment.classId);
            }
        }
        
        return result;
    }

    private void requestPhotoList()
    {
    	String userId = String.valueOf(AppSession.userInfo.userId);
    	// Sends the current typeCode, so matchTypeCode must have run first.
    	uploadTag = ApiRequests.downloadAttachment(userId, typeCode);
        uploader.request(uploadTag, "http_post");
    }

    void requestUpload(String path)
    {
    	listTag = ApiRequests.deleteAttachment(path);
        uploader.request(listTag);
    }

    /**
     * 从资料类型列表中匹配当前分类的类型码，匹配后的类型码保存到{@link #typeCode}中。
     */
    private void matchTypeCode(int index)
    {
        int count = typeList.size();
        BankInfo2 info;
        for(int i = 0; i < count; i++)
        {
            info = (BankInfo2)typeList.get(i);
            String category = getCategoryName(index);
            if(category.equals(info.bankName)) {
                typeCode = info.bankCode;
                break;
            }
        }
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Order matters here. hintView and container must be found before getCategoryDir writes
		// into them. creditDir must exist before it becomes the path prefix. typeList and typeCode
		// must be set before requestPhotoList sends them.
		View rootView = inflater.inflate(R.layout.upload_picture_layout,null);

        imageGrid = (UpLoadGirdView)rootView.findViewById(R.id.ImageGrid);
        hintView = (TextView)rootView.findViewById(R.id.picture_hint);
        this.container = (LinearLayout)rootView.findViewById(R.id.container);
        initThumbnailLoader();

        if(creditDir == null)
            initCreditDir();
        // selectedCode is set here so onActivityCreated, which runs after this, can apply it.
        selectedCode = getImageLimit(category);
        //将图片放到统一的证书文件夹下
        saveDir = getCategoryDir(category);

        //初始化上传对象
        uploader = new RequestHelper(getActivity());
        uploader.setResponseListener(this);
        //取消上传进度显示
        uploader.setShowProgress(false);

        // 资料类型列表为空时重新获取
        if (typeList == null || typeList.size() == 0) {
            typeList = AppStartup.loadTypeList(productCode);
        }

        matchTypeCode(category);
        initGrid();
        requestPhotoList();

		return rootView;
	}

    private void initGrid()
    {
        // The grid is set up only on the first view creation. It starts with just the add-picture
        // cell, and imagePaths stays unset until the first list response.
        if (gridAdapter == null)
        {
            imageNames = new ArrayList();
            imageNames.add("");
            gridAdapter = new PictureGridAdapter(this, getActivity());
            imageGrid.setAdapter(gridAdapter);
        }
    }
    
    /**
     * Also stores index into the static category. For an index outside 0 to 9 it returns the last
     * name set, which starts as "补充材料".
     */
    public static String getCategoryName(int index)
    {
    	category = index;
    	if (index == 0)
        {
    		categoryName = "信用报告";
        }
    	else if (index == 1)
        {
    		categoryName = "工作证明";
        }
    	else if (index == 2)
        {
    		categoryName = "收入证明";
        }
    	else if(index == 3)
        {
    		categoryName = "房产资料";
        }
    	else if(index == 4)
        {
    		categoryName = "车辆资料";
        }
    	else if(index == 5)
        {
    		categoryName = "手机详单";
        }
    	else if(index == 6)
        {
    		categoryName = "网购截屏";
        }
    	else if(index == 7)
        {
    		categoryName = "学历证明";
        }
    	else if(index == 8)
        {
    		categoryName = "婚姻情况证明";
        }
    	else if(index == 9)
        {
    		categoryName = "其他资料";
        }
    	
        return categoryName;
    }
    
	@SuppressWarnings("deprecation")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	    if (resultCode == Activity.RESULT_OK) {
	    	try {
	    	Uri uri = null;
	    	Bitmap photoBitmap = null;
	    	
	    	if(data != null)
	    		uri = data.getData();
            // When the result has no uri, the uri stored before the picker was launched is used.
            if(uri == null && this.photoUri != null)
            {
                uri = this.photoUri;
            }

            String realPath = UriPathResolver.getPath(getActivity(), uri);

            // Decoding from the resolved file path comes first. The stream and the "data" extra
            // are tried only if that fails.
            if(realPath != null)
            {
                currentImagePath = realPath;
                photoBitmap = AppUtils.decodeFile(realPath);
            }

            if(requestCode == 1) //相册
            {
                if(data != null)
                {
                    if(photoBitmap == null)
                    {
                        photoBitmap = AppUtils.decodeStream(getActivity().getContentResolver().openInputStream(uri));
                    }
                }
            }
            else if(requestCode == 2) //相机
            {
                if(data != null)
                {
                    if(photoBitmap == null)
                    {
                        photoBitmap = extractBitmap(data);
                    }
                }
            }
            if(photoBitmap != null)
            {
                // The bitmap is always re-saved as saveDir/<millis>.jpg. currentImagePath is
                // pointed at that copy, so the upload sends the saved file and not the source.
                String fileName = String.valueOf(System.currentTimeMillis());
                if (saveDir == null)
                    saveDir = getCategoryDir(category);

                currentImagePath = saveDir + File.separator + fileName + ".jpg";
                //保存缩略图
                FileUtils.saveBitmap(currentImagePath, photoBitmap);

                requestPwdUpload();
            }
	    	}
	    	catch (Exception e) {
	    		e.printStackTrace();
	    	}
	    }

	    // super runs for every result code, including cancelled ones.
	    super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		AppUtils.applyImageLimit(getActivity(), selectedCode, null);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		f.b("UploadPictureFragment");
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		f.a("UploadPictureFragment");
	}

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        System.gc();
    }

    public void showPhotoSourceDialog()
    {
        AlertDialog alertDialog = DialogUtil.createListDialog(getActivity(), "请选择照片",
            getResources().getStringArray(R.array.choose_photo_array), new PhotoSourceClickListener(this));
        alertDialog.show();

        //dialog的宽度为屏幕宽度的60%
        WindowManager wm = getActivity().getWindowManager();
        Display display = wm.getDefaultDisplay();
        WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
        // For example, a 1080 px wide display gives a 648 px dialog. The attributes are set after
        // show().
        params.width = (int)(display.getWidth() * .6);
        alertDialog.getWindow().setAttributes(params);
    }
}
