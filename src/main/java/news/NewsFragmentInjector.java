package news;

/** Injector of NewsFragment (what Hilt generates as NewsFragment_GeneratedInjector); the fragment component implements it. */
public interface NewsFragmentInjector {
    void injectNewsFragment(com.branelor.media.news.ui.NewsFragment fragment);
}
