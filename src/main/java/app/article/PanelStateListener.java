/*
 * Keeps the article screen's arrow icon in step with the sliding panel, asking the activity for
 * the icon that matches the expanded or collapsed state.
 */
package app.article;

import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class PanelStateListener implements SlidingUpPanelLayout.PanelSlideListener {
  public final app.common.article.ArticleActivity controller;
  public PanelStateListener(final app.common.article.ArticleActivity controller){
    this.controller = controller;
  }
  
  @Override
  public void onPanelSlide(View panel, float slideOffset) {}
  
  @Override
  public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
    // Any other state, and every onPanelSlide call, leaves the icon as it is, so it changes only
    // once the panel rests fully open or fully closed.
    if (newState.equals(SlidingUpPanelLayout.PanelState.EXPANDED) || newState.equals(SlidingUpPanelLayout.PanelState.COLLAPSED)){
      final boolean expanded = newState.equals(SlidingUpPanelLayout.PanelState.EXPANDED);
      controller.arrowView.setImageResource(controller.getSlideButtonIcon(expanded));
    }
  }
}
