/*
 * Immutable set of three color strings for headword display, filled through Builder and copied
 * field by field on build. Colors left unset stay null. FtsSearchController applies the base and
 * translation colors only when a style is given, parsing them with Color.parseColor.
 */
package app.search.ui.adapters;

public class HeadwordColors
{
    public final String headwordColor;
    public final String translationColor;
    public final String baseColor;

    public static class Builder
    {
        public String headwordColor;
        public String translationColor;
        public String baseColor;

        public Builder setHeadwordColor( String headwordColor )
        {
            this.headwordColor = headwordColor;
            return this;
        }

        public Builder setTranslationColor( String translationColor )
        {
            this.translationColor = translationColor;
            return this;
        }

        public Builder setBaseColor( String baseColor )
        {
            this.baseColor = baseColor;
            return this;
        }

        public HeadwordColors build()
        {
            return new HeadwordColors( this );
        }
    }

    /**
     * Copies the builder's values, so later builder changes do not affect this instance.
     */
    public HeadwordColors( Builder b )
    {
        this.baseColor = b.baseColor;
        this.translationColor = b.translationColor;
        this.headwordColor = b.headwordColor;
    }
}
