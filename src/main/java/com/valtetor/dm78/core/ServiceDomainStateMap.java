/*
 * Static table indexed by ServiceDomainState ordinal: OFFLINE, STAGE, ONLINE and CUSTOM map to 1
 * through 4 in that order, and any other constant keeps 0.
 */
package com.valtetor.dm78.core;

import com.valtetor.dm78.bean.domain.ServiceDomainState;

// Maps ServiceDomainState ordinals to switch case indices.
public final class ServiceDomainStateMap {

    public static final int[] $EnumSwitchMapping$0 = new int[ServiceDomainState.values().length];

    public ServiceDomainStateMap(){}

    static {
        $EnumSwitchMapping$0[ServiceDomainState.OFFLINE.ordinal()] = 1;
        $EnumSwitchMapping$0[ServiceDomainState.STAGE.ordinal()] = 2;
        $EnumSwitchMapping$0[ServiceDomainState.ONLINE.ordinal()] = 3;
        $EnumSwitchMapping$0[ServiceDomainState.CUSTOM.ordinal()] = 4;
    }

}
