/*
 * Holds a menu item's visibility state, a bitmap and a front and back language in public final
 * fields. Equality and hashing cover all four, so two keys built from matching parts act as the
 * same entry in a hash-based collection.
 */
package app.article;

import android.graphics.Bitmap;

import app.core.dictionary.Language;
import app.common.ui.menu.MenuItemState;

public class ArticleBitmapKey {
    public final Bitmap bitmap;
    public final MenuItemState visibility;
    public final Language frontImage;
    public final Language backImage;

    public ArticleBitmapKey(MenuItemState visibility,
                            Bitmap bitmap,
                            Language front,
                            Language back) {

        this.visibility = visibility;
        this.bitmap = bitmap;
        this.frontImage = front;
        this.backImage = back;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object == null || ArticleBitmapKey.class != object.getClass()) {
            return false;
        } else {
            ArticleBitmapKey key = (ArticleBitmapKey) object;
            // Visibility and bitmap are compared with equals, where null matches only null. The
            // two languages must be the very same instances.
            return (visibility != null ? visibility.equals(key.visibility) : key.visibility == null)
                    && (bitmap != null ? bitmap.equals(key.bitmap) : key.bitmap == null)
                    && frontImage == key.frontImage && backImage == key.backImage;
        }
    }

    @Override
    public int hashCode() {
        // Uses the usual multiply-by-31 scheme over the same four fields that equals compares, so
        // equal keys give equal hashes. A null bitmap or language adds 0.
        int result = visibility.hashCode();
        result = 31 * result + (bitmap != null ? bitmap.hashCode() : 0);
        result = 31 * result + (frontImage != null ? frontImage.hashCode() : 0);
        result = 31 * result + (backImage != null ? backImage.hashCode() : 0);
        return result;
    }
}
