/*
 * Shows the user's bound devices in a two-column grid, opens a product-specific screen when one is
 * tapped, and offers to connect nearby scanned devices through a dialog. The list comes from the
 * DevVm devices LiveData: getDev fills it when the user is logged in, and for visitors the
 * EventBus MsgEvents edit it directly. Its observer removes duplicate MACs before handing the list
 * to the adapter. On each resume, after a 2-second delay, Bluetooth or location permissions are
 * requested; once they are granted, the device manager is set up, history is seeded, scan
 * observers are attached and a BLE scan runs until pause. Scan results go through updateDev to a
 * connect dialog that is limited per MAC, and a successful SPP connection is posted as a
 * device-add event that this fragment receives while started.
 */
package com.quavidex.desheng.main.fragment

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.quavidex.desheng.R
import com.quavidex.desheng.account.activity.LoginVerificationActivity
import com.quavidex.desheng.account.utils.UserManager
import com.quavidex.desheng.databinding.MainDeviceFragmentBinding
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
import com.quavidex.desheng.main.adapter.DeviceItemAdapter
import com.quavidex.desheng.main.adapter.RecycleGridDivider
import com.quavidex.desheng.main.dialog.DeviceDialogFragment
import com.quavidex.desheng.main.dialog.MsgDialogFragment
import com.quavidex.desheng.main.eventbus.MsgEvent
import com.quavidex.desheng.main.utils.DeviceManager
import com.quavidex.desheng.main.utils.Protocol
import com.quavidex.desheng.main.vm.DevVm
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.request.ExplainScope
import com.permissionx.guolindev.request.ForwardScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import java.util.HashMap

/**
 * BaseFragment is expected to call initAllMembersData once the binding exists. The fragment is
 * registered with EventBus only between onStart and onStop, so MsgEvents posted while it is
 * stopped are not delivered here.
 */
class DevFragment : BaseFragment<MainDeviceFragmentBinding>() {
    private val TAG = DevFragment::class.java.simpleName
    private val deviceVm: DevVm by viewModels()
    private val adapter = DeviceItemAdapter()
    /**
     * A single tip dialog instance is reused for every permission prompt; showPermissionTipDialog
     * returns early while it is still added.
     */
    private val msgDialogFragment = MsgDialogFragment()
    /**
     * Bound to hidePermissionTipDialog and posted with a 5000 ms delay after a permission denial,
     * so the tip closes by itself.
     */
    private val msgDismissTask: () -> Unit = this::hidePermissionTipDialog
    private val bleScanVm: BleScanVm by viewModels()
    private val btConnectVm: BtConnectVm by viewModels()
    /**
     * Keyed by btMac and rebuilt on every non-empty devices emission, so entries sharing a MAC
     * collapse to the last one, e.g. [A(mac1), B(mac1), C(mac2)] gives two rows; the row order
     * follows HashMap iteration, not the input order.
     */
    private var scanMap: HashMap<String, DeviceEntity>? = hashMapOf()
    /**
     * The last non-empty list given to the adapter, passed to initHistoryData after permissions
     * are granted; an empty emission leaves the previous value in place.
     */
    private var devs: List<DeviceEntity> = listOf()
    /**
     * Guards observer registration in initScanVm so repeated grants on each resume or add tap do
     * not attach duplicate observers.
     */
    private var scanVmInited = false
    /**
     * The most recent connect dialog; updateDev checks its isAdded so dialogs are never stacked.
     */
    private var deviceDialog: DeviceDialogFragment? = null
    /**
     * The delayed permission-and-scan job started in onResume, kept so onPause can cancel it.
     */
    private var scanJob: Job? = null
    override fun getBindingView(inflater: LayoutInflater, container: ViewGroup?) =
        MainDeviceFragmentBinding.inflate(inflater, container, false)

    /**
     * The model filter is set before the guard, so it is applied on every call, while observers
     * are attached only on the first call.
     */
    private fun initScanVm() {
        //添加产品筛选
        bleScanVm.setFilterModels(arrayListOf(Protocol.MODE_MC20))
        if (scanVmInited) return
        scanVmInited = true
        // Observers use the fragment as lifecycle owner, so they are removed when the fragment is
        // destroyed.
        bleScanVm.scanResult.observe(this) { updateDev(it) }
        // A successful SPP connection goes to goSuccessActivity, which posts an event that comes
        // back to onMessageEvent here.
        btConnectVm.sppConnectLd.observe(this) { goSuccessActivity(it) }
        btConnectVm.sppDisConnectLd.observe(this) {
            Toast.makeText(context, getString(R.string.dev_add_fail), Toast.LENGTH_SHORT).show()
        }
    }

    private fun updateDev(devices: List<BleScanResult>) {
        // The MAC cooldown loop only picks which device to offer; if every device is inside its
        // 60-second window, no dialog is shown.
        if (devices.isNullOrEmpty()) return
        // Scan results that arrive while a connect dialog is still shown are dropped rather than
        // queued.
        if (deviceDialog?.isAdded == true) return
        var device = devices[0]
        var found = false
        // 获取当前时间戳
        val currentTimestamp = System.currentTimeMillis()
        // The first device whose last dismiss was at least 60000 ms ago wins, and a MAC never
        // dismissed defaults to 0, so it always passes. With now = 100000, A dismissed at 70000
        // (30000 ago) is skipped and B dismissed at 30000 (70000 ago) is chosen.
        for (i in devices) {
            Log.e("deviceMac", "deviceMac==" + i.btMac)
            val lastDismissTime = lastDialogDismissTimeMap[i.btMac] ?: 0L
            // 如果设备符合条件
            if (currentTimestamp - lastDismissTime >= 60000) {
                device = i
                found = true
                break // 找到了一个符合条件的设备，跳出循环
            }
        }

        if (!found) return
        //判断当前设备是否已经被绑定
        if (deviceVm.isDeviceCon(device.btMac)) return
        //未绑定弹窗
        val info = DevicePopInfo()
        info.deviceName = device.bleDev.name
        info.deviceMac = device.btMac
        info.isShow = true
        //设置设备图片
        info.productImg = if (devices[0].model == Protocol.MODE_MC01_1) {
            R.mipmap.dev_mc01_icon
        } else if (devices[0].model == Protocol.MODE_MC20) {
            R.mipmap.dev_mc20_icon
        } else {
            return
        }
        val dialog = DeviceDialogFragment()
        // Stored before showing, so the isAdded check at the top sees this dialog on the next scan
        // result.
        deviceDialog = dialog
        dialog.setDevicePopInfo(info)
        dialog.setOnDialogClick(object : DeviceDialogFragment.OnDialogClick {
            // Binding is checked again because the device may have become bound while the dialog
            // was open. The outcome of connectDev arrives through the sppConnectLd or
            // sppDisConnectLd observers. This is the only exit that does not record a dismiss
            // time.
            override fun onConfirm(devicePopInfo: DevicePopInfo?) {
                if (deviceVm.isDeviceCon(device.btMac)) {
                    dialog.dismiss()
                    return
                }
                btConnectVm.connectDev(device)
                dialog.dismiss()

                updateLastDismissTime(device.btMac)
            }

            override fun onCancel(devicePopInfo: DevicePopInfo?) {
                dialog.dismiss()
                updateLastDismissTime(device.btMac)
            }

            override fun overTime(devicePopInfo: DevicePopInfo?) {
                dialog.dismiss()
                updateLastDismissTime(device.btMac)
            }
        })
        // The last shown dialog is kept, so no second dialog is shown while it is still added.
        if (dialog.isAdded.not()) {
            // showNow commits synchronously, so isAdded is already true when the next scan result
            // is handled.
            dialog.showNow(childFragmentManager, TAG)
        }
    }

    /**
     * Records wall-clock milliseconds per MAC, which starts that device's 60-second window; the
     * map lives only as long as this fragment instance.
     */
    private fun updateLastDismissTime(mac: String) {
        lastDialogDismissTimeMap[mac] = System.currentTimeMillis()
    }

    /**
     * 发送设备添加消息
     * @param deviceEntity 添加设备信息
     */
    private fun goSuccessActivity(deviceEntity: DeviceEntity) {
        // When logged in, DEV_ADD makes onMessageEvent refetch the list from getDev; for a
        // visitor, DEV_ADD_VISITOR appends the entity locally.
        val event = MsgEvent()
        if (UserManager.isLogin()) {
            event.msgType = MsgEvent.Companion.DEV_ADD
        } else {
            event.msgType = MsgEvent.Companion.DEV_ADD_VISITOR
        }
        event.deviceEntity = deviceEntity
        EventBus.getDefault().post(event)
    }

    /**
     * initView sets the adapter and layout before initVm attaches the observers that update them,
     * and initData runs last to trigger the first devices emission.
     */
    override fun initAllMembersData(savedInstanceState: Bundle?) {
        Log.e(TAG, "initAllMembersData")
        initView()
        initVm()
        initData()
    }

    private fun initView() {
        binding.rcvDev.layoutManager = GridLayoutManager(context, 2)
        binding.rcvDev.adapter = adapter
        val itemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        itemDecoration.setDrawable(resources.getDrawable(R.drawable.dev_scan_divider, null))
        // Gap of 12 dp converted by dp2Px, e.g. density 3.0 gives 36 px.
        val divider = RecycleGridDivider(12f.dp2Px(), Color.TRANSPARENT)
        binding.rcvDev.addItemDecoration(divider)
        // The checks are separate ifs, so each one that matches launches its own screen with the
        // entity under "device". isDm0102 opens DM0202Activity, and both isDm02Basics and
        // isDm02Advanced open DM0203Activity.
        adapter.onItemClickListener = { position: Int, dev: DeviceEntity ->
            if (deviceVm.isDm02(dev)) {
                val intent = Intent(context, DM02Activity::class.java)
                intent.putExtra("device", dev)
                devLaunch.launch(intent)
            }
            if (deviceVm.isDm0202(dev)) {
                val intent = Intent(context, DM0202Activity::class.java)
                intent.putExtra("device", dev)
                devLaunch.launch(intent)
            }
            if (deviceVm.isDm25(dev)) {
                val intent = Intent(context, DM25Activity::class.java)
                intent.putExtra("device", dev)
                devLaunch.launch(intent)
            }
            if (deviceVm.isAirFit(dev)) {
                val intent = Intent(context, AirFitActivity::class.java)
                intent.putExtra("device", dev)
                devLaunch.launch(intent)
            }
            if (deviceVm.isDm0102(dev)) {
                val intent = Intent(context, DM0202Activity::class.java)
                intent.putExtra("device", dev)
                devLaunch.launch(intent)
            }
            if (deviceVm.isDm02Basics(dev)) {
                val intent = Intent(context, DM0203Activity::class.java)
                intent.putExtra("device", dev)
                devLaunch.launch(intent)
            }
            if (deviceVm.isDm01Max(dev)) {
                val intent = Intent(context, DM01MaxActivity::class.java)
                intent.putExtra("device", dev)
                devLaunch.launch(intent)
            }
            if (deviceVm.isDm02Advanced(dev)) {
                val intent = Intent(context, DM0203Activity::class.java)
                intent.putExtra("device", dev)
                devLaunch.launch(intent)
            }
            if (deviceVm.isMC01(dev)) {
                val intent = Intent(context, MC01Activity::class.java)
                intent.putExtra("device", dev)
                devLaunch.launch(intent)
            }
            if (deviceVm.isMC02(dev)) {
                val intent = Intent(context, MC02Activity::class.java)
                intent.putExtra("device", dev)
                devLaunch.launch(intent)
            }
        }
        initUserInfo()
        // The empty-state add button and the header add icon both go through addDev and the
        // permission request.
        binding.layEmpty.clAdd.setOnClickListener { addDev() }
        binding.imgAdd.setOnClickListener { addDev() }
    }

    /**
     * MAC to last dismiss time in milliseconds; a missing key counts as 0 in updateDev.
     */
    private val lastDialogDismissTimeMap = mutableMapOf<String, Long>()

    /**
     * The avatar is loaded only when one is set. A logged-in user is shown by nickname, falling
     * back to phone. A visitor sees a fixed label, and tapping the avatar or the name opens the
     * login screen.
     */
    fun initUserInfo() {
        val userInfo = UserManager.getUserInfo()
        userInfo?.avatar?.let {
            updateAvatar(it)
        }
        if (UserManager.isLogin()) {
            binding.imgAvatar.isClickable = false
            binding.tvName.text = userInfo?.nickName ?: userInfo?.phone
        } else {
            binding.tvName.text = getString(R.string.custom)
            binding.imgAvatar.setOnClickListener {
                startActivity(
                    Intent(context,LoginVerificationActivity::class.java)
                )
            }
            binding.tvName.setOnClickListener {
                startActivity(
                    Intent(context,LoginVerificationActivity::class.java)
                )
            }
        }
    }

    /**
     * For a visitor, the posted null reaches the observer as an empty list and shows the empty
     * layout.
     */
    fun initData() {
        if (UserManager.isLogin()) {
            deviceVm.getDev()
        } else {
            deviceVm.devices.postValue(null)
        }
    }

    private fun addDev() {
        checkPermission()
    }

    private fun updateAvatar(url: String) {
        Glide.with(this).load(url)
            .circleCrop()
            .placeholder(R.mipmap.avatar_ic)
            .error(R.mipmap.avatar_ic)
            .into(binding.imgAvatar)
    }

    private fun initVm() {
        deviceVm.devices.observe(this) { devices: List<DeviceEntity>? ->
            Log.e("test", "test====" + devices?.size)
            // On an empty emission the adapter receives the null or empty list as is, while
            // scanMap and devs keep their earlier contents.
            if (devices.isNullOrEmpty()) {
                binding.layEmpty.root.visibility = View.VISIBLE
                binding.rcvDev.visibility = View.GONE
                binding.imgAdd.visibility = View.GONE
                adapter.updateData(devices)
            } else {
                binding.layEmpty.root.visibility = View.GONE
                binding.rcvDev.visibility = View.VISIBLE
                binding.imgAdd.visibility = View.VISIBLE
                scanMap?.clear()
                devices.forEach {
                    // btMac must be non-null for every entity here; the !! throws otherwise.
                    scanMap?.put(it.btMac!!, it)
                }
                val list = ArrayList(scanMap!!.values)
                adapter.updateData(list)
                devs = list
            }

        }

        // Updates only the row whose address matches. The name is replaced only when DeviceManager
        // reports the device as connected, the row is refreshed either way, and an unknown address
        // (pos < 0) is ignored.
        deviceVm.stateLd.observe(this) { device ->
            adapter.apply {
                val pos = getPos(device.address)
                if (pos >= 0) {
                    if (DeviceManager.isDevConnect(device.address)) setItemName(pos, device.name)
                    refreshPosition(pos)
                }
            }
        }
    }

    /**
     * The result callback is empty, so nothing here depends on what DeviceAddActivity returns.
     */
    private val deviceAdd: ActivityResultLauncher<Intent> =
        registerForActivityResult(StartActivityForResult()) {}

    /**
     * 设备界面的启动器，不同产品启动不同界面
     */
    private val devLaunch: ActivityResultLauncher<Intent> =
        registerForActivityResult(StartActivityForResult()) { result: ActivityResult ->
            result.resultCode
        }

    /**
     * initDevManager runs before newDevice so the manager exists when the device is handed over.
     */
    fun newDevice(dev: DeviceEntity) {
        deviceVm.initDevManager()
        deviceVm.newDevice(dev)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.e(TAG, "onCreate")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("restore", true)
        super.onSaveInstanceState(outState)
        Log.e(TAG, "onSaveInstanceState")
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        Log.e(TAG, "onViewStateRestored")
    }

    override fun onStart() {
        super.onStart()
        // Paired with unregister in onStop; EventBus throws if the same subscriber registers
        // twice, and this pairing prevents that.
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        // The 2-second delay is cancelled in onPause and started again on the next resume.
        scanJob = CoroutineScope(Dispatchers.Main).launch {
            delay(2000)
            checkPermissionScan()
        }
    }

    override fun onPause() {
        super.onPause()
        scanJob?.cancel()
        // Stops the scan started by checkPermissionScan once permissions were granted.
        bleScanVm.stopScan()
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * DEV_ADD and DEV_REMOVE set edit so that the server-backed list is fetched once at the end.
     * Visitor events change the LiveData directly. A name change updates one row without a
     * refetch, and a blank name or MAC is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MsgEvent) {
        Log.e(TAG, "onMessageEvent: " + event.msgType)
        var edit = false
        if (event.msgType == MsgEvent.Companion.DEV_ADD) {
            edit = true
        } else if (event.msgType == MsgEvent.Companion.DEV_ADD_VISITOR) {
            val list: MutableList<DeviceEntity> = ArrayList()
            // The current value is copied so that a new list object is posted; a duplicate MAC
            // added here is collapsed later by the scanMap step in the observer.
            deviceVm.devices.value?.let { list.addAll(it) }
            event.deviceEntity?.let {
                list.add(it)
            }
            deviceVm.devices.postValue(list)
        } else if (event.msgType == MsgEvent.Companion.DEV_REMOVE_VISITOR) {
            val devices: List<DeviceEntity>? = deviceVm.devices.value
            devices?.let { entities: List<DeviceEntity> ->
                val list: MutableList<DeviceEntity> = ArrayList()
                list.addAll(entities)
                val iterator = list.iterator()
                while (iterator.hasNext()) {
                    // Every entry with the event's MAC is removed, not just the first one.
                    if (iterator.next().btMac == event.deviceEntity?.btMac) {
                        iterator.remove()
                    }
                }
                // If the devices value is null, nothing is posted.
                deviceVm.devices.postValue(list)
            }
        } else if (event.msgType == MsgEvent.Companion.DEV_REMOVE) {
            edit = true
        } else if (event.msgType == MsgEvent.Companion.DEV_MODIFY_NAME) {
            val deviceName: String? = event.deviceEntity?.devName
            val deviceMac: String? = event.deviceEntity?.btMac
            if (!deviceName.isNullOrBlank() && !deviceMac.isNullOrBlank()) {
                adapter.apply {
                    val pos = getPos(deviceMac)
                    if (pos >= 0) {
                        setItemName(pos, deviceName)
                        refreshPosition(pos)
                    }
                }
            }
        } else if (event.msgType == MsgEvent.Companion.USER_INFO_UPDATE) {
            initUserInfo()
        }
        if (edit) {
            deviceVm.getDev()
        }
    }

    override fun onDestroy() {
        Log.e(TAG, "onDestroy")
        super.onDestroy()
    }

    /**
     * Required permissions depend on API level: below P coarse location, P through R fine
     * location, S and above BLUETOOTH_SCAN plus BLUETOOTH_CONNECT; e.g. API 30 asks only for fine
     * location. The tip is shown before the request if any is missing. On grant the manager and
     * history are set up, scan observers are attached and scanning starts.
     */
    private fun checkPermissionScan() {
        val permissions: MutableList<String> =
            arrayListOf(
            )
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION)
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
        } else {
            permissions.add(Manifest.permission.BLUETOOTH_SCAN)
            permissions.add(Manifest.permission.BLUETOOTH_CONNECT)
        }
        var all = true
        for (item in permissions) {
            if (PermissionX.isGranted(requireContext(), item).not()) all = false
        }
        if (all.not()) {
            Handler(Looper.getMainLooper()).removeCallbacks { msgDismissTask() }
            showPermissionTipDialog(getString(R.string.permission_bluetooth_msg))
        }
        PermissionX.init(this).permissions(permissions)
            .onExplainRequestReason { scope: ExplainScope, deniedList: MutableList<String> -> }
            .onForwardToSettings { scope: ForwardScope, deniedList: MutableList<String> -> }
            .request { allGranted: Boolean, grantedList: MutableList<String>, deniedList: MutableList<String> ->
                if (allGranted) {
                    deviceVm.initDevManager()
                    deviceVm.initHistoryData(devs)
                    initScanVm()
                    bleScanVm.startScan()
                    hidePermissionTipDialog()
                } else {
                    Handler(Looper.getMainLooper()).removeCallbacks { msgDismissTask() }
                    // On denial the tip stays up for 5000 ms before msgDismissTask closes it.
                    Handler(Looper.getMainLooper()).postDelayed(
                        { msgDismissTask() },
                        5000
                    )
                }
            }
    }

    /**
     * Same request as checkPermissionScan, but on grant it only sets up the manager and history
     * with the given list, without scanning or opening the add screen.
     */
    private fun checkPermission(devs: List<DeviceEntity>) {
        val permissions: MutableList<String> =
            arrayListOf(
            )
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION)
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
        } else {
            permissions.add(Manifest.permission.BLUETOOTH_SCAN)
            permissions.add(Manifest.permission.BLUETOOTH_CONNECT)
        }
        var all = true
        for (item in permissions) {
            if (PermissionX.isGranted(requireContext(), item).not()) all = false
        }
        if (all.not()) {
            Handler(Looper.getMainLooper()).removeCallbacks { msgDismissTask() }
            showPermissionTipDialog(getString(R.string.permission_bluetooth_msg))
        }
        PermissionX.init(this).permissions(permissions)
            .onExplainRequestReason { scope: ExplainScope, deniedList: MutableList<String> -> }
            .onForwardToSettings { scope: ForwardScope, deniedList: MutableList<String> -> }
            .request { allGranted: Boolean, grantedList: MutableList<String>, deniedList: MutableList<String> ->
                if (allGranted) {
                    deviceVm.initDevManager()
                    deviceVm.initHistoryData(devs)
                    hidePermissionTipDialog()
                } else {
                    Handler(Looper.getMainLooper()).removeCallbacks { msgDismissTask() }
                    Handler(Looper.getMainLooper()).postDelayed(
                        { msgDismissTask() },
                        5000
                    )
                }
            }
    }

    /**
     * The add-button flow uses the same permission list; on grant it opens DeviceAddActivity.
     */
    private fun checkPermission() {
        val permissions: MutableList<String> =
            arrayListOf(
            )
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION)
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
        } else {
            permissions.add(Manifest.permission.BLUETOOTH_SCAN)
            permissions.add(Manifest.permission.BLUETOOTH_CONNECT)
        }
        var all = true
        for (item in permissions) {
            if (PermissionX.isGranted(requireContext(), item).not()) all = false
        }
        if (all.not()) {
            Handler(Looper.getMainLooper()).removeCallbacks { msgDismissTask() }
            showPermissionTipDialog(getString(R.string.permission_bluetooth_msg))
        }
        PermissionX.init(this).permissions(permissions)
            .onExplainRequestReason { scope: ExplainScope, deniedList: MutableList<String> -> }
            .onForwardToSettings { scope: ForwardScope, deniedList: MutableList<String> -> }
            .request { allGranted: Boolean, grantedList: MutableList<String>, deniedList: MutableList<String> ->
                if (allGranted) {
                    // After adding starts, the scan observers are also attached (only once; see
                    // initScanVm).
                    hidePermissionTipDialog()
                    goDevAdd()
                    initScanVm()
                } else {
                    Handler(Looper.getMainLooper()).removeCallbacks { msgDismissTask() }
                    Handler(Looper.getMainLooper()).postDelayed(
                        { msgDismissTask() },
                        5000
                    )
                }
            }
    }

    private fun goDevAdd() {
        val intent = Intent(requireContext(), DeviceAddActivity::class.java)
        // Launched through deviceAdd, whose result is ignored.
        deviceAdd.launch(intent)
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel, e.g. 12 dp at density 2.625 gives
     * 31.5 + 0.5 = 32.
     */
    private fun Float.dp2Px(): Int = (resources.displayMetrics.density * this + 0.5f).toInt()

    /**
     * 显示权限不足提示弹窗
     *
     * @param reason 提示内容
     */
    private fun showPermissionTipDialog(reason: String) {
        // Because showNow commits synchronously, a second call made right away already sees
        // isAdded and returns.
        if (msgDialogFragment.isAdded) {
            return
        }
        msgDialogFragment.setTitle(getString(R.string.permission_request_tip))
        msgDialogFragment.setMsg(reason)
        msgDialogFragment.showNow(childFragmentManager, TAG)
    }

    /**
     * 隐藏权限提示弹窗
     */
    fun hidePermissionTipDialog() {
        // Skipped unless the fragment is visible, attached and the tip is added. dismiss commits a
        // transaction that throws IllegalStateException after the state is saved, so the exception
        // is caught and ignored to keep a delayed 5000 ms call from crashing.
        if (isVisible && !isDetached && msgDialogFragment.isAdded) {
            try {
                msgDialogFragment.dismiss()
            } catch (e: IllegalStateException) {
            }
        }
    }
}
