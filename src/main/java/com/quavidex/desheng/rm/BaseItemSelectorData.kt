package com.quavidex.desheng.rm

/**
 * 给RecyclerView Item 封装的数据实体类
 **/
data class BaseItemSelectorData(
    val command: Int, // 需要传递的命令
    val nameId: Int, // 要显示的名字 ( R.string.字符串 )
    val isSelect: Boolean // 是否选中
)
