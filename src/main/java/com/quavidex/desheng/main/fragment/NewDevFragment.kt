/*
 * Lists the user's saved earphones by ear type, shows a bottom popup for each newly discovered
 * nearby device, and routes taps to the matching detail screen. Scan results reach a background
 * Handler as messages. There they are queued by Bluetooth address, and a Runnable reposts itself
 * to pop one address at a time into DeviceDialogFragment. The queue, the map and the
 * removed-address set are shared between the main thread and the handler thread, so they use
 * concurrent collections. EventBus messages and LiveData observers keep the list, the row
 * connection state and the popup queue in step when devices are added, removed, renamed or
 * connected.
 */
package com.quavidex.desheng.main.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.quavidex.desheng.R
import com.quavidex.desheng.account.utils.UserManager
import com.quavidex.desheng.constant.Constants
import com.quavidex.desheng.constant.EarType
import com.quavidex.desheng.constant.Product
import com.quavidex.desheng.databinding.MainNewDeviceFragmentBinding
import com.quavidex.desheng.db.DbManager
import com.quavidex.desheng.db.DeviceEntity
import com.quavidex.desheng.dev.activity.AirFitActivity
import com.quavidex.desheng.dev.activity.DM01MaxActivity
import com.quavidex.desheng.dev.activity.DM0202Activity
import com.quavidex.desheng.dev.activity.DM0203Activity
import com.quavidex.desheng.dev.activity.DM02Activity
import com.quavidex.desheng.dev.activity.DM25Activity
import com.quavidex.desheng.dev.activity.MC01Activity
import com.quavidex.desheng.dev.activity.MC02Activity
import com.quavidex.desheng.dev.bean.DevicePopInfo
import com.quavidex.desheng.devadd.activity.DeviceAddActivity
import com.quavidex.desheng.devadd.bean.BleScanResult
import com.quavidex.desheng.devadd.vm.BleScanVm
import com.quavidex.desheng.devadd.vm.BtConnectVm
import com.quavidex.desheng.http.bean.BannerListBean
import com.quavidex.desheng.main.adapter.BannerListAdapter
import com.quavidex.desheng.main.adapter.DeviceItemAdapter
import com.quavidex.desheng.main.adapter.RecycleGridDivider
import com.quavidex.desheng.main.data.GotoType
import com.quavidex.desheng.main.dialog.ConfirmDialog
import com.quavidex.desheng.main.dialog.DeviceDialogFragment
import com.quavidex.desheng.main.dialog.MsgDialogFragment
import com.quavidex.desheng.main.eventbus.MsgEvent
import com.quavidex.desheng.main.utils.AppUtil
import com.quavidex.desheng.main.utils.Debounce
import com.quavidex.desheng.main.utils.DeviceManager
import com.quavidex.desheng.main.utils.LogUtil
import com.quavidex.desheng.main.vm.DevVm
import com.quavidex.desheng.mine.vm.VersionVm
import com.quavidex.desheng.rm.DeviceActivity
import com.google.android.material.tabs.TabLayout
import com.permissionx.guolindev.PermissionX
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.CircleIndicator
import com.selviro.ai.util.DisplayUtil
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The fragment is registered with EventBus only between onStart and onStop, and its background
 * HandlerThread lives from construction until onDestroy.
 */
class NewDevFragment : BaseFragment<MainNewDeviceFragmentBinding>() {
    private val TAG = NewDevFragment::class.java.simpleName

    /**
     * Internal, so code outside the class in the same module, such as the dialog click listener,
     * can reach the device list and the connection state.
     */
    internal val deviceVm by viewModels<DevVm>()
    private val versionVm by viewModels<VersionVm>()

    /**
     * Shared by every tab: each tab switch or list update replaces its contents with a filtered
     * copy of devs rather than creating a new adapter.
     */
    private val adapter = DeviceItemAdapter()
    /**
     * A single instance is reused for every permission tip, so showPermissionTipDialog checks
     * isAdded before showing it again.
     */
    private val msgDialogFragment = MsgDialogFragment()
    // 延时关闭权限提示框
    private val msgDismissTask: () -> Unit = { hidePermissionTipDialog() }

    /**
     * Copied into each connected device's entity in goSuccessActivity; they stay null unless
     * assigned elsewhere.
     */
    private var latitude: Double? = null
    private var longitude: Double? = null
    private var mLastTime: Long = 0

    override fun getBindingView(inflater: LayoutInflater, container: ViewGroup?): MainNewDeviceFragmentBinding {
        return MainNewDeviceFragmentBinding.inflate(inflater, container, false)
    }

    //==============新搜索start
    private val bleScanVm by viewModels<BleScanVm>()
    /**
     * Internal, like deviceVm, so collaborators in the module can read connection results.
     */
    internal val btConnectVm by viewModels<BtConnectVm>()

    //耳机信息存储 key:macAddress  val:DeviceEntity
    private var scanMap: HashMap<String, DeviceEntity>? = HashMap()
    /**
     * Set on the first initScanVm call so that onStart and the add-device permission path never
     * register the same observers twice.
     */
    private var scanVmInited = false

    /**
     * Can run on every onStart and after an add-device grant; only the filter list is reapplied
     * each time, and the LiveData observers are attached once.
     */
    private fun initScanVm() {
        // The product ids listed here are the only models the scan is set to report, so devices of
        // other models never enter the popup queue.
        bleScanVm.setFilterModels(
            arrayListOf(
                Product.MC20.productId, Product.MC01_MAX.productId,
                Product.AS10_ANC.productId
            )
        )
        // The filter above runs before this guard because it must be reapplied even when the
        // observers already exist.
        if (scanVmInited) return
        scanVmInited = true
        // Observed with the fragment as owner, so delivery stops when the fragment is destroyed. A
        // null device, or one without a Bluetooth address, is ignored.
        btConnectVm.sppConnectLd.observe(this) { dev: DeviceEntity? ->
            if (null != dev && null != dev.btMac) {
                LogUtil.error("test_connect", "btConnectVm.sppConnectLd---触发----有设备连接")

                // A connected device no longer needs a popup, so its pending entry is dropped and
                // any popup already open for it is closed before the connection is recorded.
                dev.btMac?.let {
                    removeDeviceDialogTaskByDevice(it)
                }

                //区分访客和登录，更新数据并发送通知
                goSuccessActivity(dev)
            }
        }

        //连接失败
        btConnectVm.sppDisConnectLd.observe(this) {
            LogUtil.info(TAG, "设备列表界面扫描，连接失败")
        }
        // Each emitted batch goes through scanObserver, which hands every result to the background
        // handler.
        bleScanVm.scanResult.observe(this, scanObserver)
    }

    //TODO 弹框
    private var currentDialogConnectDev: BleScanResult? = null
    //更新正在显示dialog的标志
    internal val isDeviceShow = AtomicBoolean(false)
    //待弹框的设备map
    private val needShowDeviceMap = ConcurrentHashMap<String, BleScanResult>()
    //消息队列移除的设备集合
    private val removedDeviceSet = CopyOnWriteArraySet<String>()
    //设备显示队列
    private val scanDevQueue = ConcurrentLinkedQueue<String>()
    //创建底部弹框
    private val deviceDialog = DeviceDialogFragment()

    /**
     * Runs on the handler thread from timeoutTask, which has already set isDeviceShow to true.
     * Every path either shows a dialog or clears the flag and schedules the next attempt in 2
     * seconds.
     */
    private fun popDeviceShow() {
        val macAddress = scanDevQueue.poll()

        // An empty queue is not a stop condition: it falls through to the bottom and retries in 2
        // seconds. This polling continues until onPause removes all callbacks.
        if (macAddress != null) {
            LogUtil.error("aaa", "当前取出的设备-> $macAddress, thread=" + Thread.currentThread().getId())
            val dev = needShowDeviceMap[macAddress]

            // Removal happens before the checks below, so a popped address goes into
            // removedDeviceSet and addNeedDevice will not queue it again, whether or not a dialog
            // is shown for it.
            removeNeedDevice(macAddress)

            // If the popped address belongs to the dialog on screen, that dialog is closed instead
            // of being shown twice, and the schedule resumes.
            if (currentDialogConnectDev?.btMac == macAddress) {
                //正在显示该页面
                deviceDialog.dismiss()
                isDeviceShow.set(false)
                nextTask()
                return
            }

            // The map entry can be missing if removeDeviceDialogTaskByDevice removed it after the
            // address was queued. In that case the code falls through and just reschedules.
            if (dev != null) {
                showDevDialog(dev)
                return
            }
        }

        // Reached for a null poll or a missing entry; clearing the flag lets the next timeoutTask
        // run pop again instead of waiting 15 seconds.
        isDeviceShow.set(false)
        nextTask()
    }

    /**
     * 开始下一轮调度
     */
    internal fun nextTask() {
        // Clearing the current device first means a later connection for it will not dismiss a
        // dialog that is no longer tied to it. Removing the pending run before posting keeps at
        // most one timeoutTask queued.
        currentDialogConnectDev = null
        mHandler.removeCallbacks(timeoutTask) // scan results still queued join scanDevQueue
        mHandler.postDelayed(timeoutTask, 2000)
    }

    //正常的消息循环调度
    internal fun nextDelayedTask() {
        // Used while a dialog is still up: the 15 second wait keeps at most one pending check
        // without popping a new device over the open dialog.
        mHandler.removeCallbacks(timeoutTask)
        LogUtil.error("aaa", "nextDelayedTask---" + SystemClock.currentThreadTimeMillis() + ", thread=" + Thread.currentThread().getId())
        mHandler.postDelayed(timeoutTask, 15000)
    }

    //回放调度
    private val timeoutTask = Runnable {
        // Runs on the handler thread. Setting isDeviceShow before popDeviceShow claims the single
        // dialog slot, so only one popup is open at a time. For example, a device found at t=0
        // starts the schedule, and this runs at t=2s, pops it and shows it.
        if (isDeviceShow.get()) {
            LogUtil.error("aaa", "已有弹窗，等待下一次=${isDeviceShow.get()}, thread=" + Thread.currentThread().getId())
            nextDelayedTask()
        } else {
            isDeviceShow.set(true)
            popDeviceShow()
        }
    }

    /**
     * Called from the handler thread; the UI work is moved to the main thread in a lifecycleScope
     * coroutine, which is cancelled if the fragment is destroyed first.
     */
    private fun showDevDialog(dev: BleScanResult) {
        val product = Product.findProductById(dev.model)
        // An unknown model id, or a product that does not allow popups, frees the slot and retries
        // in 2 seconds. The address was already moved to removedDeviceSet, so it is never offered
        // again.
        if (product == null || !product.isSupportShowDeviceDialog()) {
            LogUtil.error("aaa", "不支持弹框product -> $product, thread=" + Thread.currentThread().getId())
            isDeviceShow.set(false)
            nextTask()
            return
        }

        // On this path isDeviceShow stays true and no new run is scheduled here. The flag is
        // cleared only by removeDeviceDialogTaskByDevice, popDeviceShow, or code that reaches the
        // internal isDeviceShow and nextTask members.
        lifecycleScope.launch(Dispatchers.Main) {
            //必须反回主线程更新UI
            val devicePopInfo = DevicePopInfo()
            devicePopInfo.setDeviceName(dev.bleDev.getName())
            devicePopInfo.setDeviceMac(dev.btMac)
            devicePopInfo.setProductImg(product.imgId)
            devicePopInfo.isShow = true
            deviceDialog.setDevicePopInfo(devicePopInfo)
            deviceDialog.setOnDialogClick(ShowDevDialogClickListener(this@NewDevFragment, dev, deviceDialog))
            // When the dialog is already added, its content and click listener are still replaced,
            // but currentDialogConnectDev keeps pointing at the earlier device.
            if (!deviceDialog.isAdded) {
                LogUtil.error("aaa", "dialog 显示-----, thread=" + Thread.currentThread().getId())
                deviceDialog.show(childFragmentManager, TAG)
                // Recorded only after show(), so popDeviceShow and removeDeviceDialogTaskByDevice
                // can find out which address the open dialog belongs to.
                currentDialogConnectDev = dev
            }
        }
    }

    /**
     * Nothing in this class clears removedDeviceSet, so an address passed here stays filtered out
     * of the popup queue for the life of the fragment.
     */
    private fun removeNeedDevice(mac: String) {
        needShowDeviceMap.remove(mac)
        removedDeviceSet.add(mac)
        LogUtil.info("aaa", "needShowDeviceMap和removedDeviceSet移除设备---mac=$mac, thread=" + Thread.currentThread().getId())
        LogUtil.info("aaa", "移除列表removedDeviceSet-> $removedDeviceSet, thread=" + Thread.currentThread().getId())
        LogUtil.info("aaa", "待弹框列表needShowDeviceMap-> $needShowDeviceMap, thread=" + Thread.currentThread().getId())
    }

    /**
     * 添加设备
     * 会判断该设备是不是在显示集合
     * 或者已经被移除
     * 已移除滤除该设备
     * 正在显示的也过滤
     */
    private fun addNeedDevice(item: BleScanResult) {
        //新发现设备 不在移除集合和待弹出集合，添加
        if (!removedDeviceSet.contains(item.btMac) && !needShowDeviceMap.containsKey(item.btMac)) {
            LogUtil.info("aaa", "正在添加设备-->$item, Thread=" + Thread.currentThread().getId())
            // The queue and the map are filled together, so every queued address has an entry
            // until it is popped or removed. Repeated scan results for the same address are
            // ignored while it waits, and the queue keeps first-seen order.
            scanDevQueue.offer(item.btMac)
            needShowDeviceMap[item.btMac] = item
        }

        LogUtil.info("aaa", "添加设备后scanDevQueue-->$scanDevQueue}")
        LogUtil.info("aaa", "添加设备后needShowDeviceMap-->$needShowDeviceMap}")
        LogUtil.info("aaa", "添加设备后removedDeviceSet-->$removedDeviceSet")
    }

    /**
     * 因为设备连接，移除dialog的任务
     */
    private fun removeDeviceDialogTaskByDevice(mac: String) {
        // Called on the main thread from both connection observers. The pending entry is dropped
        // even when no dialog is showing for this address.
        removeNeedDevice(mac)

        //移除正在弹出的dialog
        if (currentDialogConnectDev?.btMac == mac) {
            deviceDialog.dismiss()
            isDeviceShow.set(false)
            nextTask()
        }
    }

    //TODO 弹框结束

    // 后台线程接收数据
    private val HANDLER_SHOW_DIALOG = 100
    /**
     * Started in the field initializer, before onCreate. It must be declared before mHandler,
     * whose constructor takes this thread's looper.
     */
    private val handlerThread = HandlerThread(TAG).apply { start() }
    /**
     * Read and written only on the handler thread: set in handleMessage, and reset by the Runnable
     * that onPause posts. That keeps it from restarting the schedule for every scan result.
     */
    private var taskRunning = false

    // 在后台线程处理扫描到的设备
    private val mHandler: Handler = object : Handler(handlerThread.getLooper()) {
        @SuppressLint("MissingPermission")
        override fun handleMessage(msg: Message) {
            // Scan results are the only messages this handler processes; any other message code is
            // ignored.
            if (msg.what == HANDLER_SHOW_DIALOG) {
                // After onDestroy quits the HandlerThread, queued messages can still be delivered
                // late; this guard drops them instead of restarting the dialog schedule.
                if (!handlerThread.isAlive) {
                    LogUtil.info("aaa", "停止Task, thread=" + Thread.currentThread().getId())
                    return
                }
                //加入待弹框队列，调度未运行时启动
                if (msg.obj != null) {
                    // Scan results are always sent with a BleScanResult as obj; the null check
                    // skips empty messages.
                    addNeedDevice(msg.obj as BleScanResult)
                    // Only the first result after start or pause kicks off the schedule. Later
                    // results join the queue, which the running timeoutTask loop drains.
                    if (!taskRunning) {
                        nextTask()
                        taskRunning = true
                    }
                }
            }
        }
    }

    //扫描结果，只更新
    private val scanObserver: Observer<List<BleScanResult>> = Observer<List<BleScanResult>> { it: List<BleScanResult> ->
        if (it.isEmpty()) {
            // An empty batch leaves the queue untouched.
            return@Observer
        }
        // One message per result: a batch of three devices becomes three HANDLER_SHOW_DIALOG
        // messages, handled in order on the handler thread.
        for (scanResult in it) {
            // A quit HandlerThread cannot accept messages, so results arriving after onDestroy are
            // ignored rather than sent to a dead looper.
            if (handlerThread.isAlive) {
                mHandler.obtainMessage(HANDLER_SHOW_DIALOG, scanResult).sendToTarget()
            }
        }
    }

    /**
     * Called from the spp connect observer. It saves the device and broadcasts it, so
     * onMessageEvent in this fragment and in any other subscriber can refresh their lists.
     */
    private fun goSuccessActivity(deviceEntity: DeviceEntity) {
        val event = MsgEvent()
        // Logged-in users get DEV_ADD, which reloads the list from deviceVm. Visitors get
        // DEV_ADD_VISITOR, which appends the entity to the list held in memory.
        if (UserManager.isLogin()) {
            //登录后的扫描连接
            event.msgType = MsgEvent.DEV_ADD
        } else {
            //未登录的扫描连接
            event.msgType = MsgEvent.DEV_ADD_VISITOR
        }

        //保存位置
        deviceEntity.latitude = latitude
        deviceEntity.longitude = longitude
        deviceEntity.location = locationStr
        // The database is written before the event is posted, so a DEV_ADD subscriber that reloads
        // through getDev can pick up the saved fields.
        DbManager.updateDeviceSync(deviceEntity)
        event.deviceEntity = deviceEntity
        EventBus.getDefault().post(event)
    }

    /**
     * The full unfiltered list, last set by the devices observer. getTypeList and the tab listener
     * filter it for display.
     */
    private var devs: List<DeviceEntity> = listOf()
    private val lastDialogDismissTimeMap: MutableMap<String, Long> = LinkedHashMap()
    /**
     * initView runs first so that the adapter and tab listener exist before initVm starts
     * observing LiveData that updates them.
     */
    override fun initAllMembersData(savedInstanceState: Bundle?) {
        Log.e(TAG, "initAllMembersData")
        initView()
        initVm()
        initData()
    }

    /**
     * Registered in a field initializer because activity result launchers must be registered
     * before the fragment reaches CREATED. The result is ignored.
     */
    private val deviceAdd: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }


    /**
     * Filters by the ear type of the product found for each device's model. A device whose model
     * is unknown appears only in the unfiltered list. For example, devs with one TWS, one OWS and
     * one unknown model gives 1, 1, 0 and 3 items for TWS, OWS, HEADSET and null.
     */
    private fun getTypeList(type: Constants.DEVICE_LIST_TAB?): List<DeviceEntity> {
        val tws = devs.filter {
            val model: Int? = it.modelInt
            val earType: EarType? = Product.findProductById(model)?.getEarType()
            earType == EarType.TWS
        }
        val ows = devs.filter {
            val earType: EarType? = Product.findProductById(it.modelInt)?.getEarType()
            earType == EarType.OWS
        }
        val headSet = devs.filter {
            val earType: EarType? = Product.findProductById(it.modelInt)?.getEarType()
            earType == EarType.HEADSET
        }

        // Any tab value other than the three ear types, including null from an unmatched position,
        // returns the whole list.
        when (type) {
            Constants.DEVICE_LIST_TAB.TWS -> {
                return tws
            }
            Constants.DEVICE_LIST_TAB.OWS -> {
                return ows
            }
            Constants.DEVICE_LIST_TAB.HEADSET -> {
                return headSet
            }
            else -> {
                return devs
            }
        }

    }

    private fun initView() {
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Positions 0, 1 and 2 match the order moveTab uses, so both must change together
                // if tabs are reordered.
                val devs: List<DeviceEntity> = when (tab?.position) {
                    0 -> {
                        getTypeList(Constants.DEVICE_LIST_TAB.TWS)
                    }
                    1 -> {
                        getTypeList(Constants.DEVICE_LIST_TAB.OWS)
                    }
                    2 -> {
                        getTypeList(Constants.DEVICE_LIST_TAB.HEADSET)
                    }
                    else -> {
                        this@NewDevFragment.devs
                    }
                }
                adapter.updateData(devs)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

        })
        // Runs after the listener is attached, so selecting tab 1 calls onTabSelected. At that
        // point devs is still empty, and the list stays empty until deviceVm.devices delivers.
        binding.tabLayout.getTabAt(1)?.select()

        // Two columns; RecycleGridDivider below adds a 12dp gap measured in pixels.
        val mgr = GridLayoutManager(context, 2)
        binding.rcvDev.setLayoutManager(mgr)
        binding.rcvDev.setAdapter(adapter)
        DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
            setDrawable(resources.getDrawable(R.drawable.dev_scan_divider, null))
        }

        val recycleGridDivider = RecycleGridDivider(dp2Px(12f), 0)
        binding.rcvDev.addItemDecoration(recycleGridDivider)
        // The checks run in order and the first match picks the screen, so a device matching more
        // than one check opens the earlier one. Some checks share a screen: DM0202Activity serves
        // two checks and DM0203Activity serves two others.
        adapter.onItemClickListener = { _, dev ->
            if (deviceVm.isDm02(dev)) {
                val intent = Intent(context, DM02Activity::class.java)
                intent.putExtra("device", dev)
                devLaunch.launch(intent)
            } else if (deviceVm.isDm0202(dev)) {
                val intent = Intent(context, DM0202Activity::class.java)
                intent.putExtra("device", dev)
                devLaunch.launch(intent)
            } else if (deviceVm.isDm25(dev)) {
                val intent = Intent(context, DM25Activity::class.java)
                intent.putExtra("device", dev)
                devLaunch.launch(intent)
            } else if (deviceVm.isAirFit(dev)) {
                val intent = Intent(context, AirFitActivity::class.java)
                intent.putExtra("device", dev)
                devLaunch.launch(intent)
            } else if (deviceVm.isDm0102(dev)) {
                val intent = Intent(context, DM0202Activity::class.java)
                intent.putExtra("device", dev)
                devLaunch.launch(intent)
            } else if (deviceVm.isDm02Basics(dev)) {
                val intent = Intent(context, DM0203Activity::class.java)
                intent.putExtra("device", dev)
                devLaunch.launch(intent)
            } else if (deviceVm.isDm01Max(dev)) {
                val intent = Intent(context, DM01MaxActivity::class.java)
                intent.putExtra("device", dev)
                devLaunch.launch(intent)
            } else if (deviceVm.isDm02Advanced(dev)) {
                val intent = Intent(context, DM0203Activity::class.java)
                intent.putExtra("device", dev)
                devLaunch.launch(intent)
            } else if (deviceVm.isMC01(dev)) {
                val intent = Intent(context, MC01Activity::class.java)
                intent.putExtra("device", dev)
                devLaunch.launch(intent)
            } else if (deviceVm.isMC02(dev)) {
                val intent = Intent(context, MC02Activity::class.java)
                intent.putExtra("device", dev)
                devLaunch.launch(intent)
            } else {
                //默认进入新的设备详情
                LogUtil.info(TAG, "进入新的设备详情--------------------")
                // Any device matching none of the model checks opens the generic DeviceActivity
                // with the same "device" extra.
                devLaunch.launch(Intent(requireContext(), DeviceActivity::class.java).apply {
                    putExtra("device", dev)
                })
            }
        }

        // Tapping the avatar requests permissions with TYPE_FIND before going further.
        binding.imgAvatar.setOnClickListener {
            checkPermissionFind()
        }


        // The empty-state add area and the add button lead to the same permission check and then
        // to the add screen.
        binding.layEmpty.clAdd.setOnClickListener {
            addDev()
        }

        binding.imgAdd.setOnClickListener {
            addDev()
        }
    }

    /**
     * Like deviceAdd, it is created at field initialization for the registration rule, and its
     * result is ignored.
     */
    private val devLaunch =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }

    /**
     * Public so it can be called from outside the class to reload the list.
     */
    fun initData() {
        if (UserManager.isLogin()) {
            deviceVm.getDev()
        } else {
            // Posting null instead of loading drives the devices observer into the empty-state
            // layout for visitors.
            deviceVm.devices.postValue(null)
        }
    }

    //add device
    private fun addDev() {
        checkPermission(GotoType.TYPE_ADD_DEVICE)
    }

    /**
     * Loads the URL as a circular image; while loading, or if loading fails, it shows the default
     * avatar.
     */
    private fun updateAvatar(url: String) {

        Glide.with(this).load(url).circleCrop().placeholder(R.mipmap.avatar_ic).error(R.mipmap.avatar_ic).into(binding.imgAvatar)
    }

    /**
     * The banner and version requests start before the observers attach; LiveData replays the
     * latest value, so a result that arrives early is still delivered.
     */
    private fun initVm() {
        deviceVm.getBannerList()

        versionVm.queryRemoteVersion()

        deviceVm.devices.observe(this) {
            Log.e("test", "test====${it?.size}")
            // The empty branch also hands the null or empty list to the adapter, which clears the
            // grid behind the empty layout.
            if (it == null || it.isEmpty()) {
                binding.layEmpty.root.visibility = View.VISIBLE
                binding.rcvDev.visibility = View.GONE
                binding.imgAdd.visibility = View.GONE
                adapter.updateData(it)
            } else {
                binding.layEmpty.root.visibility = View.GONE
                binding.rcvDev.visibility = View.VISIBLE
                binding.imgAdd.visibility = View.VISIBLE

                // Rebuilding the map keyed by address collapses duplicates: the list [A(mac1),
                // B(mac2), A2(mac1)] becomes two devices, with A2 kept. A null address throws
                // here.
                scanMap?.clear()
                for (device in it) {
                    scanMap?.put(device.btMac!!, device)
                }
                // HashMap values come out in hash order, not the order the view model delivered.
                val updatedList: List<DeviceEntity> = ArrayList(scanMap!!.values)

                for (dev in updatedList) {
                    LogUtil.info("aa","initVm中观察设备变换=${dev.devName}")
                }
                devs = updatedList
                val tabPos = binding.tabLayout.selectedTabPosition
                LogUtil.info("aa","当前选中=${tabPos}")
                // Reapplies the current tab's filter so an update does not undo the user's tab
                // choice.
                val type :Constants.DEVICE_LIST_TAB? = Constants.DEVICE_LIST_TAB.findTabByPosition(tabPos)
                val devs = getTypeList(type)
                adapter.updateData(devs)

                // Runs on every non-empty update. Once permissions are granted, it hands the list
                // to deviceVm.initHistoryData.
                checkPermissionScan()
            }
        }

        // 设备状态
        deviceVm.stateLd.observe(this) { dev: BluetoothDevice ->
            LogUtil.error("test_connect", "deviceVm.stateLd---触发----设备连接&断连")
            // A negative position means the device is not in the current tab's list, so the state
            // change is ignored.
            val pos: Int = adapter.getPos(dev.address)
            if (pos >= 0) {
                // The connected state is read from DeviceManager rather than from the event, so
                // the same emission covers both connect and disconnect.
                val isConnect = DeviceManager.isDevConnect(dev.address)
                LogUtil.error("test_connect", "deviceVm.stateLd---触发----状态=${isConnect}")
                LogUtil.error("test_connect", "pos=$pos----状态=${isConnect}")
                if (isConnect){
                    adapter.setItemName(pos, dev.name)
                    //连接后移除对应的不用弹框
                    removeDeviceDialogTaskByDevice(dev.address)
                    //连接后切换到对应耳机种类的tab
                    moveTab(adapter.getItem(pos))
                }
                // Refreshes the row on both connect and disconnect; only a connect renames it,
                // removes its popup and may switch tabs.
                adapter.refreshPosition(pos)
            }
        }

        // Null or empty banner data leaves the current banner as it is.
        deviceVm.bannerLivaData.observe(this) {
            updateBannerUI(it)
        }

        // 检测版本更新
        versionVm.isNewestLd.observe(this) { isNewest ->
            if (!isNewest) {
                // Only a false value shows the prompt; true and the initial state do nothing.
                onVersionUpdate()
            }
        }

    }

    /**
     * Selecting a tab fires the tab listener, which reloads the adapter with that ear type's list.
     * A product that is unknown, or whose ear type is not listed, leaves the tab unchanged.
     */
    private fun moveTab(item:DeviceEntity?){
        item?.let {
            val product: Product? = Product.findProductById(it.modelInt)
            val earType: EarType? = product?.getEarType()
            when (earType) {
                EarType.TWS -> binding.tabLayout.selectTab(binding.tabLayout.getTabAt(0))
                EarType.OWS -> binding.tabLayout.selectTab(binding.tabLayout.getTabAt(1))
                EarType.HEADSET -> binding.tabLayout.selectTab(binding.tabLayout.getTabAt(2))
                else -> {

                }
            }
        }

    }

    private fun updateBannerUI(bannerDataList: List<BannerListBean.BannerBean>?) {
        // Returning early keeps the banner from the last call instead of clearing it.
        if (bannerDataList.isNullOrEmpty()) {
            return
        }

        val bannerListAdapter = BannerListAdapter(bannerDataList)
        val context = getContext()

        // addBannerLifecycleObserver ties auto-loop start and stop to this fragment's lifecycle.
        binding.vpBannerImage.setAdapter(bannerListAdapter)
            .addBannerLifecycleObserver(this)
            .setIndicator(CircleIndicator(context))
        // context!! throws if the fragment is detached when banner data arrives. Sizes are
        // converted from dp through DisplayUtil.
        binding.vpBannerImage.setIndicatorNormalColor(context!!.getColor(R.color.bg_color2))
            .setIndicatorSelectedColor(context.getColor(R.color.robot_primary_color))
            .setIndicatorWidth(
                DisplayUtil.dpToPx(context, 6f),
                DisplayUtil.dpToPx(context, 8f)
            )
            .setIndicatorHeight(
                DisplayUtil.dpToPx(context, 6f)
            )
            .setIndicatorMargins(
                IndicatorConfig.Margins(
                    0, 0, 0, DisplayUtil.dpToPx(context, 12f)
                )
            )
            .setBannerRound2(
                DisplayUtil.dpToPx(context, 12f).toFloat()
            )
            .setOnBannerListener { data, _ ->
                AppUtil.jumpWebBrowser(requireContext(), (data as BannerListBean.BannerBean).linkUrl)
            }

        // An offscreen limit of 5 keeps neighbouring banner pages alive so looping does not
        // rebuild them.
        binding.vpBannerImage.isAutoLoop(true)
        binding.vpBannerImage.viewPager2.offscreenPageLimit = 5
    }


    private fun onVersionUpdate() {
        // The value is checked again here so that only a false or unset value shows the dialog.
        if (versionVm.isNewestLd.value == true) {
            return
        }

        val confirmDialog = ConfirmDialog()
        confirmDialog.titleVisibility = true
        confirmDialog.title = getString(R.string.me_version)
        confirmDialog.tvMsg = getString(R.string.me_ota_msg)
        confirmDialog.setRightListener {
            context?.let {
                openBrowser(it, versionVm.getAppUpdateInfo()?.fileUrl)
            }
        }
        // The right button opens the update file URL in a browser; a null update info or URL makes
        // openBrowser do nothing.
        confirmDialog.showDialog(childFragmentManager)
    }

    /**
     * Opens the URL with ACTION_VIEW in a new task; a null URL returns before any intent is built.
     */
    private fun openBrowser(context: Context, url: String?) {
        if (null == url) {
            return
        }
        val intent = Intent()
        intent.action = "android.intent.action.VIEW"
        val content_url = Uri.parse(url)
        intent.data = content_url
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        Log.i(TAG, intent.data.toString())
        // resolveActivity checks that an installed app handles the VIEW intent before the first
        // startActivity.
        if (intent.resolveActivity(context.packageManager) != null) {
            Log.i(TAG, "" + intent)
            startActivity(intent)
        } else {
            intent.action = "android.intent.action.VIEW"
            val content_url_ = Uri.parse(url)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.data = content_url_
            startActivity(intent)
        }
    }

    /**
     * The device manager is initialized before the new device is passed to deviceVm.
     */
    fun newDevice(dev: DeviceEntity) {
        deviceVm.initDevManager()
        deviceVm.newDevice(dev)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.e(TAG, "onCreate")
    }

    /**
     * The "restore" flag is put before super, so it goes into the same Bundle the framework saves.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("restore", true)
        super.onSaveInstanceState(outState)
        Log.e(TAG, "onSaveInstanceState")
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        Log.e(TAG, "onViewStateRestored")
    }

    /**
     * Register and unregister are paired in onStart and onStop, so the fragment receives events
     * only while started.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)

        // Without the Bluetooth and location grants, neither the observers nor the scan start
        // here; the add-device grant path can set up the observers later.
        if (checkBluetoothPermission()) {
            initScanVm()
            bleScanVm.startScan()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Scanning stops on pause and is restarted only from onStart.
     */
    override fun onPause() {
        super.onPause()
        //暂停则停止扫描
        bleScanVm.stopScan()
        // Removes pending scan messages and any queued timeoutTask, so no popup schedule survives
        // a pause.
        mHandler.removeCallbacksAndMessages(null)
        // Posted instead of set directly so the reset happens on the handler thread after
        // everything already running there. The next scan result then restarts the schedule
        // through nextTask.
        mHandler.post { taskRunning = false }
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, so adapter and LiveData access here happens on
     * the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MsgEvent) {
        Log.e(TAG, "onMessageEvent: ${event.msgType}")
        when (event.msgType) {
            // Logged-in adds and removes reload the list through getDev instead of editing it in
            // memory.
            MsgEvent.DEV_ADD -> {
                //刷新列表
                deviceVm.getDev()
            }

            // For visitors, the in-memory list is the only source of truth, so the new entity is
            // appended to a copy of the current value.
            MsgEvent.DEV_ADD_VISITOR -> {
                //添加设备后，查询最新的列表
                val tmp = ArrayList<DeviceEntity>()
                // A null current value starts from an empty list, so the new device becomes the
                // only entry.
                deviceVm.devices.value?.let {
                    tmp.addAll(it)
                }
                event.deviceEntity?.let {
                    tmp.add(it)
                }
                // postValue hands the copy to the devices observer, which dedupes by address.
                // Adding a device that is already listed still leaves one row.
                deviceVm.devices.postValue(tmp)
            }

            MsgEvent.DEV_REMOVE_VISITOR -> {
                //移除设备后，更新列表
                deviceVm.devices.value?.let { dbVal ->
                    val removeList = ArrayList(dbVal)
                    // Every entry with the event's address is removed. A null event entity gives a
                    // null address, which only matches entries whose address is also null.
                    removeList.removeIf {
                        it.btMac == event.deviceEntity?.btMac
                    }
                    deviceVm.devices.postValue(removeList)
                }
            }

            MsgEvent.DEV_REMOVE -> {
                //刷新列表
                deviceVm.getDev()
            }

            MsgEvent.DEV_MODIFY_NAME -> {
                val devName = event.deviceEntity?.devName
                val mac = event.deviceEntity?.btMac
                // A rename needs both a non-blank name and a non-blank address; the row is updated
                // only if it is in the current tab's list.
                if (!devName.isNullOrBlank() && !mac.isNullOrBlank()) {
                    val pos = adapter.getPos(mac)
                    if (pos >= 0) {
                        adapter.setItemName(pos, devName)
                        adapter.refreshPosition(pos)
                    }
                }
            }
        }
    }

    /**
     * Pairs with the registration in onStart.
     */
    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs once per fragment instance, so the thread quit below ends background handling for good.
     */
    override fun onDestroy() {
        Log.e(TAG, "onDestroy")
        super.onDestroy()
        // Cancels every pending Debounce task.
        Debounce.cancelAll()
        // quit() ends the looper for good, so it runs only when the fragment is destroyed; the
        // isAlive checks above depend on this.
        handlerThread.quit()
    }

    private fun checkPermissionFind() {
        checkPermission(GotoType.TYPE_FIND)
    }

    private fun checkPermissionScan() {
        checkPermission(GotoType.TYPE_SCAN)
    }

    /**
     * Shared by the avatar tap, the add button and the list-loaded scan. The type chooses what to
     * do once every permission in the list is granted.
     */
    private fun checkPermission(type: GotoType) {
        val permissions: MutableList<String> = ArrayList()
        // Below S fine location is requested, and from S on the two Bluetooth runtime
        // permissions plus fine location.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
        } else {
            permissions.add(Manifest.permission.BLUETOOTH_SCAN)
            permissions.add(Manifest.permission.BLUETOOTH_CONNECT)
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
        }

        // 首次拒绝之后的提示框
        val hasBlue = permissions.all { PermissionX.isGranted(requireContext(), it) }
        // If any permission is still missing, the tip dialog goes up before the system prompt so
        // the user sees the reason next to it.
        if (!hasBlue) {
            Handler(Looper.getMainLooper()).removeCallbacks { msgDismissTask() }
            showPermissionTipDialog(getString(R.string.permission_bluetooth_msg))
        }

        // The explain and settings callbacks are empty, so denials fall through to request with
        // allGranted false.
        PermissionX.init(this)
            .permissions(permissions)
            .onExplainRequestReason { scope, deniedList ->
            }
            .onForwardToSettings { scope, deniedList ->
            }
            .request { allGranted, _, _ ->
                if (allGranted) {
                    // Every granted type also hides the tip and calls startLocation after this
                    // branch.
                    when (type) {
                        GotoType.TYPE_FIND -> {
                            // 发现：跳转查找、查找记录
                            goToFindActivity()
                        }

                        GotoType.TYPE_SCAN -> {
                            // Granted by the request above; the Bluetooth check also requires
                            // fine location on every level, which the request includes.
                            if (checkBluetoothPermission()) {
                                deviceVm.initDevManager()
                                deviceVm.initHistoryData(devs)
                            }
                        }

                        GotoType.TYPE_ADD_DEVICE -> {
                            // Opens the add screen, then sets up the scan observers here if
                            // onStart skipped them because permissions were missing.
                            if (checkBluetoothPermission()) {
                                // 主页扫描设备
                                goDevAdd()
                                initScanVm()
                            }
                        }

                        else -> {

                        }
                    }

                    // Granting hides the tip dialog at once; denial instead schedules the dismiss
                    // task 5 seconds later on the main looper.
                    hidePermissionTipDialog()
                    startLocation()
                } else {
                    Handler(Looper.getMainLooper()).removeCallbacks { msgDismissTask() }
                    Handler(Looper.getMainLooper()).postDelayed({ msgDismissTask() }, 5000)
                }
            }
    }

    private fun checkBluetoothPermission(): Boolean {
        val ctx = requireContext()

        // Android 12+ 真正需要这两个权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // On API 31 and up both Bluetooth runtime permissions are checked, and the first one
            // missing returns false.
            if (!PermissionX.isGranted(ctx, Manifest.permission.BLUETOOTH_CONNECT)) {
                Log.e("PermissionCheck", "BLUETOOTH_CONNECT 未授权")
                return false
            }
            if (!PermissionX.isGranted(ctx, Manifest.permission.BLUETOOTH_SCAN)) {
                Log.e("PermissionCheck", "BLUETOOTH_SCAN 未授权")
                return false
            }
        }

        //定位权限
        if (!PermissionX.isGranted(ctx, Manifest.permission.ACCESS_FINE_LOCATION)) {
            // Checked on every API level. On API 30 with fine location granted the result is true;
            // on API 31 the Bluetooth checks must also pass.
            Log.e("PermissionCheck", "ACCESS_FINE_LOCATION 未授权")
            return false
        }

        return true
    }

    /**
     * Same flow as the typed overload but with a different permission set. Below P it asks for
     * coarse location, from P up to S for fine location, and from S on for the two Bluetooth
     * permissions without location.
     */
    private fun checkPermission(devs: List<DeviceEntity>) {
        val permissions: MutableList<String> = ArrayList()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION)
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
        } else {
            permissions.add(Manifest.permission.BLUETOOTH_SCAN)
            permissions.add(Manifest.permission.BLUETOOTH_CONNECT)
        }

        // 首次拒绝之后的提示框
        val hasBlue = permissions.all { PermissionX.isGranted(requireContext(), it) }
        if (!hasBlue) {
            Handler(Looper.getMainLooper()).removeCallbacks { msgDismissTask() }
            showPermissionTipDialog(getString(R.string.permission_bluetooth_msg))
        }

        PermissionX.init(this)
            .permissions(permissions)
            .onExplainRequestReason { scope, deniedList ->
            }
            .onForwardToSettings { scope, deniedList ->
            }
            .request { allGranted, _, _ ->
                if (allGranted) {
                    // The manager is set up before the history data is passed in, the same order
                    // as the TYPE_SCAN branch.
                    deviceVm.initDevManager()
                    deviceVm.initHistoryData(devs)
                    hidePermissionTipDialog()
                } else {
                    Handler(Looper.getMainLooper()).removeCallbacks { msgDismissTask() }
                    Handler(Looper.getMainLooper()).postDelayed({ msgDismissTask() }, 5000)
                }
            }
    }

    private fun goToFindActivity() {
    }

    private var locationStr: String = ""
    fun startLocation() {
    }

    /**
     * Launched through deviceAdd, whose result is ignored.
     */
    private fun goDevAdd() {
        val intent = Intent(requireContext(), DeviceAddActivity::class.java)
        deviceAdd.launch(intent)
    }

    private fun dp2Px(dp: Float): Int {
        val scale = resources.displayMetrics.density
        // Adding 0.5 before truncation rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
        // 0.5 = 5.
        return (dp * scale + 0.5f).toInt()
    }

    private fun showPermissionTipDialog(reason: String) {
        // The shared instance cannot be shown twice, so a repeat call while it is up does nothing,
        // even with a different reason.
        if (msgDialogFragment.isAdded) return
        msgDialogFragment.title = getString(R.string.permission_request_tip)
        msgDialogFragment.msg = reason
        // showNow commits at once, so isAdded is already true for the next call's guard.
        msgDialogFragment.showNow(childFragmentManager, TAG)
    }

    internal fun hidePermissionTipDialog() {
        // Only a visible, attached fragment with the dialog added dismisses it; otherwise the call
        // does nothing.
        if (isVisible && !isDetached && msgDialogFragment.isAdded) {
            // dismiss can throw IllegalStateException after state is saved; the exception is
            // caught and ignored here.
            try {
                msgDialogFragment.dismiss()
            } catch (e: IllegalStateException) {
            }
        }
    }
}
