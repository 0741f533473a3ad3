/*
 * Attached to the outgoing page animation by slideSwitcher. When the slide ends it runs
 * refreshAll, then posts the reset of the switching flag so switching is allowed again afterwards.
 */
package app.article;

import android.view.animation.Animation;

public class SwitchAnimationListener implements Animation.AnimationListener
{
    public final ArticleFragment fragment;

    public SwitchAnimationListener(ArticleFragment a)
    {
        fragment = a;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        fragment.refreshAll();
        fragment.handler.post(() -> fragment.switching.set(false));
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }
}
