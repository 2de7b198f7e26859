package com.zalvebex.as.view;

/**
 * A view that hosts ads and is registered with the {@link ViewLocator}.
 */
public interface View {
}
