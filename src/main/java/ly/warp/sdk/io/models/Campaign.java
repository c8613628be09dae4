/*
 * Mutable plain holder for one campaign, filled setter by setter from a NewCampaign when the
 * personalized campaign response is mapped. Dates, extra fields and settings stay strings, and
 * only some fields have getters for the host to read.
 */
package ly.warp.sdk.io.models;

/**
 * A campaign as the SDK hands it to the host.
 */
public class Campaign {

    private String indexUrl;
    private String logoUrl;
    private String message;
    /**
     * Holds the server's communication_category.
     */
    private String offerCategory;
    /**
     * Holds the server's communication_uuid.
     */
    private String sessionUUID;
    private String title;
    private String subtitle;
    /**
     * 0 when the server sent no sorting value.
     */
    private int sorting;
    /**
     * Read by CampaignList.getUnreadCampaignsCount; false when the server sent no is_new.
     */
    private boolean isNew;
    private String type;
    /**
     * Kept as the server's text, not parsed into a date.
     */
    private String endDate;
    private String startDate;
    private boolean showExpiration;
    private String couponImg;
    private String filter;
    /**
     * JSON text of the server's extra_fields object, or an empty string when that value was
     * missing or not an object.
     */
    private String extraFields;
    /**
     * From the Banner_title key of extra_fields; null if the key was absent, empty if extra_fields
     * itself was missing.
     */
    private String bannerTitle;
    /**
     * From the Banner_img key, under the same rules as bannerTitle.
     */
    private String bannerImage;
    /**
     * From the category_id key, turned to text, under the same rules as bannerTitle.
     */
    private String categoryId;
    /**
     * JSON text of the server's settings object, or an empty string when it was missing.
     */
    private String campaignTypeSettings;

    public String getIndexUrl() {
        return indexUrl;
    }

    public void setIndexUrl(String indexUrl) {
        this.indexUrl = indexUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOfferCategory(String offerCategory) {
        this.offerCategory = offerCategory;
    }

    public String getSessionUUID() {
        return sessionUUID;
    }

    public void setSessionUUID(String sessionUUID) {
        this.sessionUUID = sessionUUID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setSorting(int sorting) {
        this.sorting = sorting;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setShowExpiration(boolean showExpiration) {
        this.showExpiration = showExpiration;
    }

    public void setCouponImg(String couponImg) {
        this.couponImg = couponImg;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void setExtraFields(String extraFields) {
        this.extraFields = extraFields;
    }

    public String getBannerTitle() {
        return bannerTitle;
    }

    public void setBannerTitle(String bannerTitle) {
        this.bannerTitle = bannerTitle;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public void setBannerImage(String bannerImage) {
        this.bannerImage = bannerImage;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCampaignTypeSettings(String campaignTypeSettings) {
        this.campaignTypeSettings = campaignTypeSettings;
    }
}
