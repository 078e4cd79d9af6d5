/*
 * Runnable that scrolls the view down one pixel per tick while isAutoScroll is set, reposting
 * itself every scrollInterval. When scrollY is unchanged since the last tick, the bottom has been
 * reached. It then waits, jumps back to the top and starts the loop over.
 */
package com.galravo.lzfinancial.widget;

class AutoScrollTask implements Runnable {
    final AutoScrollView view;

    AutoScrollTask(AutoScrollView autoScrollView) {
        this.view = autoScrollView;
    }

    @Override
    public void run() {
        if(view.isAutoScroll) {
            // An unchanged scrollY means the previous scrollTo could not move further.
            if (view.lastScrollY == view.getScrollY()){
                try {
                    // Blocks the thread running this task for pauseDuration. The repost below adds
                    // another pauseDuration before scrolling resumes.
                    Thread.sleep(view.pauseDuration);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                view.scrollStep = 0;
                view.scrollTo(0, 0);
                view.handler.postDelayed(this, view.pauseDuration);
            }else{
                view.lastScrollY = view.getScrollY();
                view.handler.postDelayed(this, view.scrollInterval);
                view.scrollStep ++;
                view.scrollTo(0, view.scrollStep * 1);
            }
        }
    }
}
