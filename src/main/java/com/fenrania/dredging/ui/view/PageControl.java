/*
 * A pagination bar built from an inflated layout, with previous, next and go-to buttons and a
 * page-number input. The host supplies the total item count and the page size, from which the page
 * total is derived, and keeps currentPage up to date itself. A click only checks the requested
 * page against those numbers and reports it, or an error message, to the registered callback;
 * clicks never change currentPage.
 */
package com.fenrania.dredging.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrania.dredging.R;

public class PageControl extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "PageControl";
    private Context mContext;
    private ListView lv_content;
    private Button btn_nextPage;
    private Button btn_prePage;
    private Button btn_goTo;
    private EditText et_goTo;
    private TextView tv_allCount;
    private TextView tv_index;

    /**
     * pages is derived from allCount and pageCount and is recomputed only by their two setters.
     */
    private int allCount;
    private int pageCount = 10;
    private int pages;
    /**
     * The 1-based page the host reports as shown; it stays 0 until setCurrentPage is called.
     */
    private int currentPage;

    public int getAllCount() {
        return allCount;
    }

    public void setAllCount(int allCount) {
        this.allCount = allCount;
        // Ceiling division: 25 items at 10 per page give 2 pages plus a remainder of 5, so 3
        // pages; 0 items give 0 pages.
        pages = allCount / getPageCount();
        if (allCount != 0) {
            int mod = allCount % getPageCount();
            if (mod > 0) {
                pages += 1;
            }
        }
    }

    public PageControl(Context context) {
        super(context);
        initView(context);
    }

    public PageControl(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PageControl(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        // This uses the stored total, so the two setters can run in either order; a page size of 0
        // throws ArithmeticException here.
        pages = getAllCount() / pageCount;
        if (allCount != 0) {
            int mod = getAllCount() % pageCount;
            if (mod > 0) {
                pages += 1;
            }
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    private void initView(Context context) {
        mContext = context;
        // Attaching to this layout puts the inflated children inside it, which is why findViewById
        // below finds them. Each button id must exist in the layout, or setOnClickListener fails.
        LayoutInflater.from(mContext).inflate(R.layout.view_pagecontrol, this, true);
        setOrientation(LinearLayout.VERTICAL);

        lv_content = (ListView) findViewById(R.id.lv_content_pageControl);

        btn_prePage = (Button) findViewById(R.id.btn_prePage_pageControl);
        btn_prePage.setOnClickListener(this);

        btn_nextPage = (Button) findViewById(R.id.btn_nextPage_pageControl);
        btn_nextPage.setOnClickListener(this);

        btn_goTo = (Button) findViewById(R.id.btn_goTo_pageControl);
        btn_goTo.setOnClickListener(this);

        tv_allCount = (TextView) findViewById(R.id.tv_allCount_pageControl);
        tv_index = (TextView) findViewById(R.id.tv_index_pageControl);

        et_goTo = (EditText) findViewById(R.id.et_goTo_pageControl);
    }

    /**
     * These are the events onClick reports. The control only validates page numbers; the host
     * loads the page and calls setCurrentPage.
     */
    public interface PageControlCallback {
        /**
         * 选择页码
         *
         * @param currentPage 当前页码
         * @param goToPage    目标页码
         */
        void goTo(int currentPage, int goToPage);

        /**
         * 上一页
         *
         * @param page 目标页码
         */
        void prePage(int page);

        /**
         * 下一页
         *
         * @param page 目标页码
         */
        void nextPage(int page);

        /**
         * 异常提示
         *
         * @param errorStr 提示信息
         */
        void error(String errorStr);
    }

    private PageControlCallback callback;

    /**
     * Receiver of the page events of the three buttons.
     */
    public void setCallback(PageControlCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // With no callback registered, clicks are ignored.
        if (callback != null) {
            switch (v.getId()) {
                case R.id.btn_prePage_pageControl:
                    int prePage = currentPage - 1;
                    // Example: at page 1, or at the initial 0, the previous page would be 0 or -1,
                    // so an error is reported instead.
                    if (prePage <= 0) {
                        callback.error("当前已经是首页");
                    } else {
                        callback.prePage(prePage);
                    }
                    break;
                case R.id.btn_nextPage_pageControl:
                    int nextPage = currentPage + 1;
                    // With 0 pages every next page is refused; from the initial page 0 with 3
                    // pages, the first click requests page 1.
                    if (nextPage > pages) {
                        callback.error("当前已经是最后一页");
                    } else {
                        callback.nextPage(nextPage);
                    }
                    break;
                case R.id.btn_goTo_pageControl:
                    try {
                        String pageStr = et_goTo.getText().toString();
                        // Empty or non-numeric input throws here and is refused like a page out
                        // of range.
                        int goPage = Integer.valueOf(pageStr);
                        // Example: with 3 pages and page 2 shown, input 3 calls goTo(2, 3), while
                        // 2, 0, 4 or -1 are refused.
                        if (goPage <= 0 || goPage > pages || goPage == currentPage) {
                            callback.error("无效页码");
                        } else {
                            callback.goTo(currentPage, goPage);
                        }
                    } catch (NumberFormatException e) {
                        callback.error("无效页码");
                    } catch (Exception e) {
                        Log.e(TAG, "goTo fun Exception:" + e.getMessage());
                    }
                    break;
            }
        }
    }

}
