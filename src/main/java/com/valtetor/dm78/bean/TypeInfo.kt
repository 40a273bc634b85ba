/*
 * Pairs a path string in infor with an int type. The helpers turn a directory's entries into
 * TypeInfo objects, then map a TypeInfo list back to File objects or path strings.
 */
package com.valtetor.dm78.bean

import java.io.File

class TypeInfo {
    var infor: String? = null
    var type: Int = 0

    companion object {
        //获取目录下文件的绝对路径类型信息, 实际类型中{@code type} 不确定
        fun getTargetDirTotalTypeInfos(fileAbsPath: String): ArrayList<TypeInfo> {
            val idx = ArrayList<TypeInfo>()
            val fileList = File(fileAbsPath).listFiles()
            val loop = fileList.iterator()
            //遍历目录
            while (loop.hasNext()) {
                val one = loop.next()
                // Only infor is set, so every returned entry keeps type 0.
                val nextTypeInfo = TypeInfo()
                nextTypeInfo.infor = one.absolutePath
                idx.add(nextTypeInfo)
            }
            return idx
        }

        //获取文件列表
        fun getTotalInfoFiles(typeInfos: List<TypeInfo>): ArrayList<File> {
            val idx = ArrayList<File>()
            for (oneTypeInfo in typeInfos) {
                // Entries with null infor are skipped, so the result can be shorter than the
                // input: three entries with one null yield two Files.
                if (oneTypeInfo.infor != null) {
                    idx.add(File(oneTypeInfo.infor))
                }
            }
            return idx
        }

        //获取文件路径列表
        fun getTotalInfosStrs(typeInfos: List<TypeInfo>): ArrayList<String> {
            val idx = ArrayList<String>()
            for (oneTypeInfo in typeInfos) {
                if (oneTypeInfo.infor != null) {
                    idx.add(oneTypeInfo.infor!!)
                }
            }
            return idx
        }
    }
}
