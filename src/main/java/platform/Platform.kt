package platform

/**
 * What ZoneApp.createPlatformImpl hands back.
 */
interface Platform
