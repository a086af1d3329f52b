package adkit.mediation.ads.api;

/** Stand-in for an ad mediation SDK's banner settings: it only keeps the unit id. */
public class BannerConfig {
    final String unitId;

    BannerConfig(String unitId) {
        this.unitId = unitId;
    }

    public static class Builder {
        private final String unitId;

        public Builder(String unitId) {
            this.unitId = unitId;
        }

        public BannerConfig build() {
            return new BannerConfig(unitId);
        }
    }
}
