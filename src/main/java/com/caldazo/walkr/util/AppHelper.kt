package com.caldazo.walkr.util

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import com.caldazo.walkr.theme.ThemeManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Helper used to get application information.
 */
object AppHelper {

    /**
     * version and appFlags are only constructor parameters and cannot be read afterwards.
     */
    class AppInfo(val icon: Drawable,
                  val name: String,
                  val pkgName: String,
                  version: String,
                  appFlags: Int)

    private var appCache = arrayListOf<AppInfo>()

    /**
     * Get list containing all launchable applications, cached after the first load.
     *
     * @return application information list
     */
    @SuppressLint("QueryPermissionsNeeded")
    suspend fun getAppInfo(): List<AppInfo> = withContext(Dispatchers.IO) {
        val list = findAppCache()
        /**
         * An empty cache counts as not loaded, so a device with no launcher entries queries again
         * on every call.
         */
        if (list.isNotEmpty()) return@withContext list

        try {
            val packageManager = ThemeManager.getInstance().context.packageManager
            val mainIntent = Intent(Intent.ACTION_MAIN, null)
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER)

            // 获取包名列表
            val resolveInfoList = packageManager.queryIntentActivities(mainIntent, 0)
            val exist = hashSetOf<String>()
            for (info in resolveInfoList) {
                val packageName = info.activityInfo.applicationInfo.packageName
                // A package with several launcher activities is listed once, using its first
                // activity's label.
                if (exist.contains(packageName)) continue
                exist.add(packageName)
                list.add(
                        AppInfo(info.activityInfo.applicationInfo.loadIcon(packageManager),
                                info.loadLabel(packageManager).toString(),
                                packageName,
                                packageManager.getPackageInfo(packageName, 0).versionName ?: "",
                                info.activityInfo.applicationInfo.flags))
            }
            // Reached only when every entry loaded. If any lookup throws, the partial list is
            // still returned but never cached, so the next call retries.
            updateAppCache(list)
        } catch (_: Exception) {
        }
        return@withContext list
    }

    /**
     * Get application icon by package name.
     *
     * @param pkgName specified package name of application
     * @return application icon
     */
    suspend fun getAppIcon(pkgName: String): Drawable? = withContext(Dispatchers.IO) {
        return@withContext try {
            ThemeManager.getInstance().context.packageManager.getApplicationIcon(pkgName)
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Launch the application with the given package name.
     *
     * @param pkgName package name of the application
     */
    fun launchApp(pkgName: String) {
        val launchIntent = ThemeManager.getInstance()
                .context.packageManager.getLaunchIntentForPackage(pkgName)
        // A package with no launch intent is silently ignored.
        launchIntent?.let { ThemeManager.getInstance().context.startActivity(it) }
    }

    /**
     * Clean all running processes.
     *
     * @param context the original context used to get ActivityManager
     */
    @SuppressLint("MissingPermission")
    suspend fun cleanRunningProcess(context: Context) = withContext(Dispatchers.IO) {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (info in getUserProcesses(context)) {
            if (info.pkgList != null) {
                for (pkg in info.pkgList!!) {
                    am.killBackgroundProcesses(pkg)
                }
            } else {
                am.killBackgroundProcesses(trimProcessName(info.processName))
            }
        }
    }

    /**
     * Strips the sub-process suffix after ":" from a process name.
     *
     * @param processName process name to be processed
     */
    private fun trimProcessName(processName: String): String {
        var processName = processName
        val colonIndex = processName.indexOf(':')
        // Requiring colonIndex > 0 keeps names with no ':' or a leading ':' whole. For example,
        // "com.a:remote" becomes "com.a".
        if (colonIndex > 0) {
            processName = processName.substring(0, colonIndex)
        }
        return processName
    }

    /**
     * Get service and process information of the process running state.
     *
     * @param context the original context used to get ActivityManager
     * @return the list of service and process information
     */
    private fun getUserProcesses(context: Context): List<ActivityManager.RunningAppProcessInfo> {
        val processList = arrayListOf<ActivityManager.RunningAppProcessInfo>()
        val processNameList = arrayListOf<String>()
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // At most 100 running services are examined. Services sharing a process give one entry.
        for (info in manager.getRunningServices(100)) {
            // Add the names of the processes.
            if (processNameList.contains(info.process)) continue
            processNameList.add(info.process)
            processList.add(ActivityManager.RunningAppProcessInfo(info.process, info.pid, null))
        }
        // Remove processes belonging to system applications.
        val it = processList.iterator()
        while (it.hasNext()) {
            val info = it.next()
            val pkgList = info.pkgList
            if (pkgList != null) {
                // Entries built above are created with a null package list, so the process name
                // check decides.
                if (pkgList.all { pkg -> isThirdPartyPackage(pkg) }) continue
            } else if (isThirdPartyPackage(trimProcessName(info.processName))) {
                continue
            }
            it.remove()
        }
        return processList
    }

    /**
     * Determine whether the application is user application.
     *
     * @param pkgName package name of the application to check
     * @return result of whether it is user application
     */
    private fun isThirdPartyPackage(pkgName: String): Boolean {
        // This app's own package never counts as third-party, so cleaning never kills it.
        if (ThemeManager.getInstance().context.packageName == pkgName) {
            return false
        }
        try {
            val packageManager = ThemeManager.getInstance().context.packageManager
            val packageInfo = packageManager.getPackageInfo(pkgName, 0)
            return packageInfo.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM == 0
        } catch (e: PackageManager.NameNotFoundException) {
            // A package that cannot be found is treated as third-party and stays in the list.
            return true
        }
    }

    /**
     * Cache reads and writes both run on the main dispatcher, so swaps of appCache happen on one
     * thread. The copy returned lets getAppInfo fill it without touching the cache.
     */
    private suspend fun findAppCache(): ArrayList<AppInfo> = withContext(Dispatchers.Main) {
        ArrayList(appCache)
    }

    private suspend fun updateAppCache(appInfos: List<AppInfo>) = withContext(Dispatchers.Main) {
        appCache = ArrayList(appInfos)
    }
}
