package com.example.mylibrary.bean

//第一层菜单
data class MenuTabBean(var name: String)
