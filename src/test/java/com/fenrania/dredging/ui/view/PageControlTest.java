/*
 * Exercises PageControl's previous, next and go-to buttons through a callback that records every
 * call as a string. This lets one list equality check which callbacks fired, in what order and
 * with which page numbers. setUp gives 25 items, or three pages, and each test sets the current
 * page first.
 */
package com.fenrania.dredging.ui.view;

import android.widget.EditText;

import com.fenrania.dredging.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PageControlTest {
    /**
     * Callback calls are recorded in order; error messages are added verbatim.
     */
    private final List<String> events = new ArrayList<>();
    private PageControl pageControl;

    @Before
    public void setUp() {
        pageControl = new PageControl(RuntimeEnvironment.getApplication());
        pageControl.setCallback(new PageControl.PageControlCallback() {
            @Override
            public void goTo(int currentPage, int goToPage) {
                events.add("goTo " + currentPage + ">" + goToPage);
            }

            @Override
            public void prePage(int page) {
                events.add("pre " + page);
            }

            @Override
            public void nextPage(int page) {
                events.add("next " + page);
            }

            @Override
            public void error(String errorStr) {
                events.add(errorStr);
            }
        });
        // 25 items at 10 per page: 3 pages
        pageControl.setAllCount(25);
    }

    private void click(int id) {
        pageControl.findViewById(id).performClick();
    }

    /**
     * The page number is typed into the field before the button is pressed; PageControl parses the
     * text itself.
     */
    private void goTo(String page) {
        ((EditText) pageControl.findViewById(R.id.et_goTo_pageControl)).setText(page);
        click(R.id.btn_goTo_pageControl);
    }

    @Test
    public void buttonsAskForTheNeighbouringOrTypedPage() {
        // From page 2, previous reports 1 and next reports 3. The current page stays 2 after those
        // clicks, as "goTo 2>3" shows, so the callback only asks for the page and never moves to
        // it.
        pageControl.setCurrentPage(2);
        click(R.id.btn_prePage_pageControl);
        click(R.id.btn_nextPage_pageControl);
        goTo("3");
        assertEquals(Arrays.asList("pre 1", "next 3", "goTo 2>3"), events);
    }

    @Test
    public void pagesOutOfRangeAreRefused() {
        // On page 1, previous is refused as the first page. Typing "1" (the current page), "4"
        // (beyond three pages) and "x" (not a number) each give the invalid-page error. On page 3,
        // next is refused as the last page.
        pageControl.setCurrentPage(1);
        click(R.id.btn_prePage_pageControl);
        goTo("1");
        goTo("4");
        goTo("x");
        pageControl.setCurrentPage(3);
        click(R.id.btn_nextPage_pageControl);
        // The messages are compared exactly as PageControl passes them to error().
        assertEquals(Arrays.asList("当前已经是首页", "无效页码", "无效页码", "无效页码", "当前已经是最后一页"), events);
    }
}
