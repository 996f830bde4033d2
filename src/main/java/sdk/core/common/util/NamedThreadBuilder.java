package sdk.core.common.util;

import sdk.internal.core.concurrent.NamedThreadFactoryBuilder;

/**
 * 同 NamedThreadFactoryBuilder
 */
public class NamedThreadBuilder extends NamedThreadFactoryBuilder {
}
