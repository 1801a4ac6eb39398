package pages;

/** Injector of PagesFragment (what Hilt generates as PagesFragment_GeneratedInjector); the fragment component implements it. */
public interface PagesFragmentInjector {
    void injectPagesFragment(com.branelor.media.pages.ui.PagesFragment fragment);
}
