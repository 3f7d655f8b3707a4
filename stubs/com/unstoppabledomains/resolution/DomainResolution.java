package com.unstoppabledomains.resolution;

/**
 * Stand-in for the Unstoppable Domains resolution library (com.unstoppabledomains:resolution;
 * Maven Central serves only 1.13.x, which lacks the UNS builder the app calls). Members that the
 * app calls only.
 */
public interface DomainResolution {
    String getRecord(String domain, String recordKey) throws Exception;
}
