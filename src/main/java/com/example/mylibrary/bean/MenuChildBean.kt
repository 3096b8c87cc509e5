package com.example.mylibrary.bean

//子菜单
data class MenuChildBean(val groupName: String, val childName: String)
