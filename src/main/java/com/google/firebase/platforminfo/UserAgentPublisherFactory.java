package com.google.firebase.platforminfo;

// Factory that builds b_2 from the component container.
final class c implements com.google.firebase.components.ComponentFactory {
    private static final c a = new c();

    private c() {}

    /**
     * Stateless, so a single shared instance serves every container.
     */
    public static com.google.firebase.components.ComponentFactory a() {
        return a;
    }

    @Override
    public Object create(com.google.firebase.components.ComponentContainer componentContainer) {
        // Collects every registered e from the container at build time.
        return new b_2(componentContainer.setOf(LibraryVersion.class), GlobalLibraryVersionRegistrar.getInstance());
    }
}
