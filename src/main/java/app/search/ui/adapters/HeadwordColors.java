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
    }

    public HeadwordColors( Builder b )
    {
        this.baseColor = b.baseColor;
        this.translationColor = b.translationColor;
        this.headwordColor = b.headwordColor;
    }
}
