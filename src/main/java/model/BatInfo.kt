package model

/**
 * The battery readings that BatInfoManager fills from a battery broadcast.
 */
class BatInfo {
    var level = 0
    var scale = 0
    var plugged = 0
    var health = 0
    var status = 0
    var voltage = 0
    var temperature = 0
    var percent = 0f
}
