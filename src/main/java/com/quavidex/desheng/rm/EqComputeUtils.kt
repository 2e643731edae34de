/*
 * Converts EQ gains between device values and the numbers shown on screen. A device gain is
 * divided by 5 and offset by the gain mode's cardinal, and the reverse multiplies by 5. The
 * helpers are stateless and return new arrays, except where noted.
 */
package com.quavidex.desheng.rm

import com.quavidex.desheng.db.EqBean

/**
 * 在界面和EQ的增益值 ---> 进行转换
 */
class EqComputeUtils {

    companion object {


        //将EQ增益值转换为UI界面上显示的值
        fun eqGainToUiValues(eqGain: IntArray,gainMode: GainMode): IntArray {
            // Integer division truncates, so device gains 60 to 64 all map to the same UI value
            // before the cardinal is subtracted.
            return eqGain.map {
                (it / 5 -  gainMode.cardinal)
            }.toIntArray()

        }

        //将UI界面上显示的EQ值 转换为 eqGain数组的 值
        fun uiValuesToEqGain(newBytes: IntArray,gainMode: GainMode): IntArray {

            val list =mutableListOf<Int>()
            //VALUE_6 模式下UI值需先除以2
            val afterChangeMulIndex =  if(gainMode == GainMode.VALUE_6) 2 else 1

            for ( i in newBytes){
                val eqIV = (i /afterChangeMulIndex+gainMode.cardinal)*5
                list.add(eqIV)
            }
            return  list.toIntArray()
        }

        fun resetEqData(gainMode: GainMode): IntArray {
            // All ten bands are set to half of maxValue, rounded down by integer division.
            val value = gainMode.maxValue/2
            return (IntArray(10){
                value
            })
        }
        fun eqGainTo2(eqGain: IntArray,gainMode: GainMode):IntArray{
            // In VALUE_12 mode the caller's own array is returned unchanged; every other mode
            // returns a new array with each value doubled, for example 3 becomes 6.
            if(gainMode == GainMode.VALUE_12) return eqGain

            val intList= mutableListOf<Int>()
            for(i in eqGain){
                intList.add(i*2)
            }

            return intList.toIntArray()


        }

        fun eqGainListToUiValueList(
            eqBeanList: MutableList<EqBean>,
            gainMode: GainMode
        ): MutableList<EqBean> {

            return eqBeanList;


        }


    }

}
