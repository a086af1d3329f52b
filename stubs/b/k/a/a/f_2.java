package b.k.a.a;

/** Stand-in for an ad SDK's banner request: it only keeps its unit id. */
public class f_2 {
    final String unitId;

    f_2(String unitId) {
        this.unitId = unitId;
    }

    public static class a_2 {
        private final String unitId;

        public a_2(String unitId) {
            this.unitId = unitId;
        }

        public f_2 a() {
            return new f_2(unitId);
        }
    }
}
