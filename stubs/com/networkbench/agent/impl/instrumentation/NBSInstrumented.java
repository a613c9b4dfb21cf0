/*
 * Stand-in for the Tingyun NBS agent's marker annotation
 * com.networkbench.agent.impl.instrumentation.NBSInstrumented (not served by any registry):
 * marks classes the agent's build plugin instrumented; it carries no behaviour.
 */
package com.networkbench.agent.impl.instrumentation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface NBSInstrumented {
}
