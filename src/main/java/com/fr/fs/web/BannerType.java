package com.fr.fs.web;

/**
 * 平台页头的样式
 */
public enum BannerType {
    IMAGE(0), TITLE(1), IMAGE_WITH_TITLE(2);

    private int type;

    BannerType(int type) {
        this.type = type;
    }

    public int toInt() {
        return type;
    }

    /**
     * 由整数得到样式, 不认识的给图片加标题
     */
    public static BannerType parse(int type) {
        for (BannerType bannerType : values()) {
            if (bannerType.type == type) {
                return bannerType;
            }
        }
        return IMAGE_WITH_TITLE;
    }
}
