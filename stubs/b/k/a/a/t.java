package b.k.a.a;

/** Stand-in for an ad SDK's native ad request: it only keeps its unit id. */
public class t {
    final String unitId;

    t(String unitId) {
        this.unitId = unitId;
    }

    public static class a_2 {
        private final String unitId;

        public a_2(String unitId) {
            this.unitId = unitId;
        }

        public t a() {
            return new t(unitId);
        }
    }
}
