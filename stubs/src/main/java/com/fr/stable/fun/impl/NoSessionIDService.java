/*
 * Stand-in for the report engine's com.fr.stable.fun.impl.NoSessionIDService: base of services
 * that need no report session id.
 */
package com.fr.stable.fun.impl;

import com.fr.stable.fun.Service;

public abstract class NoSessionIDService implements Service {
}
