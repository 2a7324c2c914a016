package com.google.firebase.d;

// Factory that builds b_2 from the component container.
final class c implements com.google.firebase.components.g {
    private static final c a = new c();

    private c() {}

    /**
     * Stateless, so a single shared instance serves every container.
     */
    public static com.google.firebase.components.g a() {
        return a;
    }

    @Override
    public Object a(com.google.firebase.components.e componentContainer) {
        // Collects every registered e from the container at build time.
        return new b_2(componentContainer.b(e.class), d.b());
    }
}
