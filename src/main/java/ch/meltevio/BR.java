package ch.meltevio;

/**
 * Ids of the data binding variables that the layouts of the app bind.
 */
public class BR {
    public static final int _all = 0;
    public static final int drawerFooterItem = 1;
    public static final int drawerMenuItem = 2;
    public static final int headerVisible = 3;
    public static final int onAllArticlesClick = 4;
    public static final int onBackToPreviousMenuClick = 5;
    public static final int onBackToStartClick = 6;
    public static final int onClick = 7;
}
