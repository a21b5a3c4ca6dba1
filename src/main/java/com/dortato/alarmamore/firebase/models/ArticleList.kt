package com.dortato.alarmamore.firebase.models

/** The articles node of the database. */
data class ArticleList(val articles: List<Article> = emptyList())
