package ch.meltevio.widget

const val wc = "https://api.bookshop.example/"
const val twc = "https://t-api.bookshop.example/"
const val awc = "https://a-api.bookshop.example/"
const val swc = "https://api.bookshop.example/"

const val ne = "https://www.bookshop.example/"
const val tne = "https://t-www.bookshop.example/"
const val ane = "https://a-www.bookshop.example/"
const val sne = "https://s-www.bookshop.example/"

const val se = "https://search.epoq.de/"
const val sse = "https://search-stage.epoq.de/"


const val ase = "https://search-stage.epoq.de/"

const val tse = "https://search-stage.epoq.de/"
