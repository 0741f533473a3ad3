package app.about;

/**
 * Implementation of {@link AboutBaseFragment} without any application specific overrides
 */
public class DefaultAboutFragment extends AboutBaseFragment {

}
