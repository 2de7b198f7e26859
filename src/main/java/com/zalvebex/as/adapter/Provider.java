package com.zalvebex.as.adapter;

/**
 * An ad provider. Each provider class has a static getInstance(Properties) that returns one.
 */
public interface Provider {
}
