/*
 * Stand-in for the picture picker of package nl.changer.polypicker, which is not served: how
 * ImagePickerActivity looks and how many pictures it lets the user choose.
 */
package nl.changer.polypicker;

public class Config {

    final int tabBackgroundColor;
    final int tabSelectionIndicatorColor;
    final int selectionLimit;

    private Config(Builder builder) {
        tabBackgroundColor = builder.tabBackgroundColor;
        tabSelectionIndicatorColor = builder.tabSelectionIndicatorColor;
        selectionLimit = builder.selectionLimit;
    }

    public static class Builder {
        private int tabBackgroundColor = android.R.color.white;
        private int tabSelectionIndicatorColor = android.R.color.black;
        private int selectionLimit = Integer.MAX_VALUE;

        public Builder setTabBackgroundColor(int colorRes) {
            tabBackgroundColor = colorRes;
            return this;
        }

        public Builder setTabSelectionIndicatorColor(int colorRes) {
            tabSelectionIndicatorColor = colorRes;
            return this;
        }

        /**
         * This picker lists stored pictures only and has no camera button to colour.
         */
        public Builder setCameraButtonColor(int colorRes) {
            return this;
        }

        public Builder setSelectionLimit(int selectionLimit) {
            this.selectionLimit = selectionLimit;
            return this;
        }

        public Config build() {
            return new Config(this);
        }
    }
}
