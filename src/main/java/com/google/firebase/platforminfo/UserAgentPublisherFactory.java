package com.google.firebase.platforminfo;

// Factory that builds DefaultUserAgentPublisher from the component container.
final class UserAgentPublisherFactory implements com.google.firebase.components.ComponentFactory {
    private static final UserAgentPublisherFactory INSTANCE = new UserAgentPublisherFactory();

    /**
     * The constructor is private, so INSTANCE is the only instance.
     */
    private UserAgentPublisherFactory() {}

    /**
     * Stateless, so a single shared instance serves every container.
     */
    public static com.google.firebase.components.ComponentFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public Object create(com.google.firebase.components.ComponentContainer componentContainer) {
        // Collects every registered LibraryVersion from the container at build time.
        return new DefaultUserAgentPublisher(componentContainer.setOf(LibraryVersion.class), GlobalLibraryVersionRegistrar.getInstance());
    }
}
