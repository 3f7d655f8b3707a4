package com.unstoppabledomains.resolution.naming.service.uns;

/** Stand-in for the Unstoppable Domains resolution library (see DomainResolution): the UNS chains. */
public enum UNSLocation {
    Layer1,
    Layer2
}
