package app

import org.app.batterydukan.R

/**
 * View ids looked up by the row holders and dialog listeners; each equals its R.id.
 */
object ViewIds {
    const val cb_filter_value = R.id.cb_filter_value
    const val cb_user_type = R.id.cb_user_type
    const val cl_bg = R.id.cl_bg
    const val et_name = R.id.et_name
    const val items_amt = R.id.items_amt
    const val model_name_tv = R.id.model_name_tv
    const val player_view = R.id.player_view
    const val product_capacity_tv = R.id.product_capacity_tv
    const val product_id_tv = R.id.product_id_tv
    const val product_iv = R.id.product_iv
    const val product_name_tv = R.id.product_name_tv
    const val purchase_date_tv = R.id.purchase_date_tv
    const val purchase_price_tv = R.id.purchase_price_tv
    const val review_list = R.id.review_list
    const val sell_out_date_tv = R.id.sell_out_date_tv
    const val sell_out_price_tv = R.id.sell_out_price_tv
    const val textView12 = R.id.textView12
    const val tv_type_name = R.id.tv_type_name
}
