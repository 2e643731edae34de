/*
 * Holds a title, a list of string x values, a list of integer y values and a message.
 */
package com.quavidex.desheng.http.bean

data class HistogramHttpBean(
    var title: String,
    var x: List<String>,
    var y: List<Int>,
    var msg: String
)
