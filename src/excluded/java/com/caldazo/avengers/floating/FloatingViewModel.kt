/*
 * A view model holding observable string slots for positions 1 to 4 and 6 to 9, with two kinds per
 * position (entries and apps), plus a few boolean, string and integer holders. On construction,
 * each holder is passed its starting value, read from Config, through the holder's k call. The two
 * setters take a position, write the new string to Preferences under a key built from that
 * position, and then pass the same string to the matching holder's k. This keeps the stored value
 * and the held value in step.
 */
package com.caldazo.avengers.floating

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.caldazo.walkr.util.Preferences

import core.Config

class FloatingViewModel : ViewModel() {
    /**
     * The getters hand out the holders themselves, so callers work with the LiveData directly.
     * Slot numbering skips 5 here and everywhere else in this class.
     */
    fun getApp1() = app1
    fun getApp2() = app2
    fun getApp3() = app3
    fun getApp4() = app4
    fun getApp6() = app6
    fun getApp7() = app7
    fun getApp8() = app8
    fun getApp9() = app9
    /**
     * App holders, one per slot, which setAppPackage writes with a package name string.
     */
    private val app1 = MutableLiveData<String>()
    private val app2 = MutableLiveData<String>()
    private val app3 = MutableLiveData<String>()
    private val app4 = MutableLiveData<String>()
    private val app6 = MutableLiveData<String>()
    private val app7 = MutableLiveData<String>()
    private val app8 = MutableLiveData<String>()
    private val app9 = MutableLiveData<String>()

    fun getEntry1() = entry1
    fun getEntry2() = entry2
    fun getEntry3() = entry3
    fun getEntry4() = entry4

    fun getEntry6() = entry6
    fun getEntry7() = entry7
    fun getEntry8() = entry8
    fun getEntry9() = entry9
    /**
     * Entry holders, one per slot, which setEntryValue writes.
     */
    private val entry1 = MutableLiveData<String>()
    private val entry2 = MutableLiveData<String>()
    private val entry3 = MutableLiveData<String>()
    private val entry4 = MutableLiveData<String>()
    private val entry6 = MutableLiveData<String>()
    private val entry7 = MutableLiveData<String>()
    private val entry8 = MutableLiveData<String>()
    private val entry9 = MutableLiveData<String>()
    private val switchA = MutableLiveData<Boolean>()
    private val switchB = MutableLiveData<Boolean>()
    private val versionText = MutableLiveData<String>()
    private val nameText = MutableLiveData<String>()
    private val intSetting = MutableLiveData<Int>()

    /**
     * Seeds each holder from Config once, at construction. Nothing here reads Config again, so
     * later changes to it are not reflected unless they arrive through the setters below.
     */
    init {
        intSetting.k(Config.getIntSetting())
        entry1.k(Config.getEntry(1))
        entry2.k(Config.getEntry(2))
        entry3.k(Config.getEntry(3))
        entry4.k(Config.getEntry(4))
        entry6.k(Config.getEntry(6))
        entry7.k(Config.getEntry(7))
        entry8.k(Config.getEntry(8))
        entry9.k(Config.getEntry(9))
        app1.k(Config.getApp(1))
        app2.k(Config.getApp(2))
        app3.k(Config.getApp(3))
        app4.k(Config.getApp(4))
        app6.k(Config.getApp(6))
        app7.k(Config.getApp(7))
        app8.k(Config.getApp(8))
        app9.k(Config.getApp(9))
        switchA.k(Config.getSwitchA())
        switchB.k(Config.getSwitchB())
        versionText.k(Config.getVersionText())
        nameText.k(Config.getNameText())
    }

    /**
     * Maps a slot number to its Preferences key and its holder, writing the key before the
     * holder's k call. For example, pos 3 writes "key_entry_3" and then calls entry3.k. A pos with
     * no branch, such as 0, 5 or 10, matches nothing because the when has no else, so the call has
     * no effect.
     */
    fun setEntryValue(pos: Int, value: String) {
        when (pos) {
            1 -> {
                Preferences.putString("key_entry_1", value)
                entry1.k(value)
            }
            2 -> {
                Preferences.putString("key_entry_2", value)
                entry2.k(value)
            }
            3 -> {
                Preferences.putString("key_entry_3", value)
                entry3.k(value)
            }
            4 -> {
                Preferences.putString("key_entry_4", value)
                entry4.k(value)
            }
            6 -> {
                Preferences.putString("key_entry_6", value)
                entry6.k(value)
            }
            7 -> {
                Preferences.putString("key_entry_7", value)
                entry7.k(value)
            }
            8 -> {
                Preferences.putString("key_entry_8", value)
                entry8.k(value)
            }
            9 -> {
                Preferences.putString("key_entry_9", value)
                entry9.k(value)
            }
        }
    }

    /**
     * Uses the same slot mapping as setEntryValue, but stores package names under "key_app_N"
     * keys. A pos of 5, or any value outside the listed ones, changes neither Preferences nor a
     * holder.
     */
    fun setAppPackage(pos: Int, pkgName: String) {
        when (pos) {
            1 -> {
                Preferences.putString("key_app_1", pkgName)
                app1.k(pkgName)
            }
            2 -> {
                Preferences.putString("key_app_2", pkgName)
                app2.k(pkgName)
            }
            3 -> {
                Preferences.putString("key_app_3", pkgName)
                app3.k(pkgName)
            }
            4 -> {
                Preferences.putString("key_app_4", pkgName)
                app4.k(pkgName)
            }
            6 -> {
                Preferences.putString("key_app_6", pkgName)
                app6.k(pkgName)
            }
            7 -> {
                Preferences.putString("key_app_7", pkgName)
                app7.k(pkgName)
            }
            8 -> {
                Preferences.putString("key_app_8", pkgName)
                app8.k(pkgName)
            }
            9 -> {
                Preferences.putString("key_app_9", pkgName)
                app9.k(pkgName)
            }
        }
    }
}
