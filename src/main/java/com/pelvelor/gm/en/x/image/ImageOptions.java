package com.pelvelor.gm.en.x.image;

/** How x.image() shows an image: the drawable shown while it loads. */
public class ImageOptions {
    private int loadingDrawableId;

    private ImageOptions() {
    }

    public int getLoadingDrawableId() {
        return loadingDrawableId;
    }

    public static class Builder {
        private final ImageOptions options = new ImageOptions();

        /** A drawable resource id; 0 for none. */
        public Builder setLoadingDrawableId(int loadingDrawableId) {
            options.loadingDrawableId = loadingDrawableId;
            return this;
        }

        public ImageOptions build() {
            return options;
        }
    }
}
