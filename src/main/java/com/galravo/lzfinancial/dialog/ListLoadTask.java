/*
 * Waits half a second on a worker thread, then on the UI thread calls j() on the given
 * pull-to-refresh view and shows the no-more-data toast from the string resources.
 */
package com.galravo.lzfinancial.dialog;

import android.content.Context;
import android.os.AsyncTask;

import com.galravo.lzfinancial.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 列表已全部加载时使用：稍等片刻后结束下拉刷新，并提示没有更多数据
 */
public class ListLoadTask extends AsyncTask<Void, Void, Void> {
    private final PullToRefreshBase list;
    private final Context context;

    public ListLoadTask(PullToRefreshBase list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // Sleeping in doInBackground keeps the 500 ms pause off the UI thread.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            // An interrupt only cuts the pause short; onPostExecute still runs afterwards.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // 结束刷新（onRefreshComplete）
        list.j();
        DialogUtil.showToast(context, context.getString(R.string.no_more_data));
        super.onPostExecute(result);
    }
}
