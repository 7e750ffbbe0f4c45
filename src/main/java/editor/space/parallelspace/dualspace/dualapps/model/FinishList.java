/*
 * Plain holder for one app row: name, link and icon URL can be set and read, while banner and
 * package name can only be set.
 */
package editor.space.parallelspace.dualspace.dualapps.model;

/**
 * One listed app of the splash or exit list.
 */
public class FinishList {

    /**
     * All start as null; a getter called before its setter gives null.
     */
    private String appName, appUrl, appImage, banner, packagename;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getAppImage() {
        return appImage;
    }

    public void setAppImage(String appImage) {
        this.appImage = appImage;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }
}
