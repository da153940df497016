/*
 * Runnable that advances a SlideShowView by one slide and reposts the slide runnable after the
 * interval until the last slide shows. At that point it reports the value at the final index to
 * the stop listener, if one is set.
 */
package app.feed;

import com.cysanex.common.view.SlideShowView;

public class SlideShowAdvancer implements Runnable {
  final SlideShowView slideShow;

  public SlideShowAdvancer(SlideShowView slideShow) {
    this.slideShow = slideShow;
  }

  @Override
  public void run() {
    SlideShowView.showIndex(this.slideShow, SlideShowView.getCurrentIndex(this.slideShow) + 1, true);

    // Example: with 5 items, after showing index 3 the check 3 < 4 reposts; after index 4 it
    // stops.
    if (SlideShowView.getCurrentIndex(this.slideShow) < SlideShowView.getItemCount(this.slideShow) - 1) {
      SlideShowView.getHandler(this.slideShow).postDelayed(SlideShowView.getSlideRunnable(this.slideShow),
                                                           SlideShowView.getInterval(this.slideShow));
    } else {
      if (SlideShowView.getStopListener(this.slideShow) != null) {
        SlideShowView.getStopListener(this.slideShow).onResult(SlideShowView.getValues(this.slideShow).valueAt(SlideShowView.getCurrentIndex
          (this.slideShow)));
      }
    }
  }
}
