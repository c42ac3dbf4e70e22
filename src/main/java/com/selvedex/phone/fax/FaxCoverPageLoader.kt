/*
 * Picks fax cover pages from array resources by app brand and adapted locale. getCoverPageListRes
 * chooses which list array to read. Each entry in that list is itself an array resource holding an
 * id, a title string and an image, and loadCoverPage reads it. getCoverPageList builds the whole
 * list and findCoverPageById searches it. When the search finds no match, getDefaultCoverPage
 * picks one page array per brand and locale. Every TypedArray obtained here is recycled before the
 * method returns.
 */
package com.selvedex.phone.fax

import android.content.Context
import androidx.annotation.ArrayRes
import com.attofficeathand.android.R
import com.selvedex.common.branding.Brand
import com.selvedex.foundation.app.AppUtil
import app.resources3.AppConfig
import java.util.Locale

object FaxCoverPageLoader {
    /**
     * These locales have no java.util.Locale constant. The checks below use Locale equality, so
     * language, country and variant must all match; es_419 never matches es_ES.
     */
    private val enAuLocale = Locale("en", "AU", "")
    private val esEsLocale = Locale("es", "ES", "")
    private val esLatamLocale = Locale("es", "419", "")
    private val ptBrLocale = Locale("pt", "BR", "")
    private val zhHkLocale = Locale("zh", "HK", "")
    private val nlNlLocale = Locale("nl", "NL", "")
    private val ptPtLocale = Locale("pt", "PT", "")

    @ArrayRes
    private fun getCoverPageListRes(): Int {
        val adaptedLocale = AppUtil.getAdaptedLocale()
        return when (AppConfig.brand) {
            Brand.ATT -> {
                if (adaptedLocale in listOf(
                        Locale.UK,
                        Locale.CANADA_FRENCH,
                        Locale.FRANCE,
                        Locale.GERMANY,
                        Locale.ITALY,
                        esEsLocale
                    ) &&
                    adaptedLocale != nlNlLocale
                ) {
                    R.array.fax_cover_pages_att
                } else {
                    R.array.fax_cover_pages
                }
            }

            Brand.TELUS -> {
                R.array.fax_cover_pages_telus
            }

            Brand.BT -> {
                R.array.fax_cover_pages_bt
            }

            else -> {
                if (adaptedLocale in listOf(
                        Locale.UK,
                        Locale.CANADA_FRENCH,
                        Locale.FRANCE,
                        Locale.GERMANY,
                        Locale.ITALY,
                        enAuLocale,
                        esEsLocale,
                        esLatamLocale,
                        Locale.JAPAN,
                        ptBrLocale,
                        ptPtLocale,
                        Locale.CHINA,
                        Locale.TAIWAN,
                        zhHkLocale,
                        Locale.KOREA
                    ) &&
                    adaptedLocale != nlNlLocale
                ) {
                    R.array.fax_cover_pages_rc_language
                } else {
                    R.array.fax_cover_pages
                }
            }
        }
    }

    /**
     * Each listed locale maps to its language page, and unlisted locales get the US contempo page.
     * The exceptions are TELUS, whose fallback is the en_US page, and BT, which gets the en_GB
     * page for any locale.
     */
    private fun getDefaultCoverPage(context: Context): FaxCoverPageListItem {
        val adaptedLocale = AppUtil.getAdaptedLocale()
        return when (AppConfig.brand) {
            Brand.ATT -> {
                when (adaptedLocale) {
                    Locale.UK -> loadCoverPage(R.array.fax_cover_page_language_en_gb, context)
                    Locale.CANADA_FRENCH -> loadCoverPage(R.array.fax_cover_page_language_fr_ca, context)
                    Locale.FRANCE -> loadCoverPage(R.array.fax_cover_page_language_fr_fr, context)
                    Locale.GERMANY -> loadCoverPage(R.array.fax_cover_page_language_de_de, context)
                    Locale.ITALY -> loadCoverPage(R.array.fax_cover_page_language_it_it, context)
                    esEsLocale -> loadCoverPage(R.array.fax_cover_page_language_es_es, context)
                    nlNlLocale -> loadCoverPage(R.array.fax_cover_page_language_nl_nl, context)
                    else -> loadCoverPage(R.array.fax_cover_page_us_contempo, context)
                }
            }
            Brand.TELUS -> {
                when (adaptedLocale) {
                    Locale.CANADA_FRENCH -> loadCoverPage(R.array.fax_cover_page_language_fr_ca, context)
                    Locale.FRANCE -> loadCoverPage(R.array.fax_cover_page_language_fr_fr, context)
                    else -> loadCoverPage(R.array.fax_cover_page_language_en_us, context)
                }
            }
            Brand.BT -> {
                loadCoverPage(R.array.fax_cover_page_language_en_gb, context)
            }
            else -> {
                when (adaptedLocale) {
                    Locale.UK -> loadCoverPage(R.array.fax_cover_page_language_en_gb, context)
                    Locale.CANADA_FRENCH -> loadCoverPage(R.array.fax_cover_page_language_fr_ca, context)
                    Locale.FRANCE -> loadCoverPage(R.array.fax_cover_page_language_fr_fr, context)
                    Locale.GERMANY -> loadCoverPage(R.array.fax_cover_page_language_de_de, context)
                    enAuLocale -> loadCoverPage(R.array.fax_cover_page_language_en_au, context)
                    Locale.ITALY -> loadCoverPage(R.array.fax_cover_page_language_it_it, context)
                    esEsLocale -> loadCoverPage(R.array.fax_cover_page_language_es_es, context)
                    esLatamLocale -> loadCoverPage(R.array.fax_cover_page_language_es_419, context)
                    Locale.JAPAN -> loadCoverPage(R.array.fax_cover_page_language_ja_jp, context)
                    ptBrLocale -> loadCoverPage(R.array.fax_cover_page_language_pt_br, context)
                    ptPtLocale -> loadCoverPage(R.array.fax_cover_page_language_pt_pt, context)
                    Locale.CHINA -> loadCoverPage(R.array.fax_cover_page_language_zh_cn, context)
                    Locale.TAIWAN -> loadCoverPage(R.array.fax_cover_page_language_zh_tw, context)
                    zhHkLocale -> loadCoverPage(R.array.fax_cover_page_language_zh_hk, context)
                    Locale.KOREA -> loadCoverPage(R.array.fax_cover_page_language_ko_kr, context)
                    nlNlLocale -> loadCoverPage(R.array.fax_cover_page_language_nl_nl, context)
                    else -> loadCoverPage(R.array.fax_cover_page_us_contempo, context)
                }
            }
        }
    }

    /**
     * Reads a three-slot array: slot 0 is the page id (0 if absent), slot 1 the title string
     * resource, and slot 2 the image resource (-1 if absent). The array can be recycled before
     * getString because only the saved id is needed. A missing title of -1 makes getString throw.
     */
    private fun loadCoverPage(@ArrayRes arrayResId: Int, context: Context): FaxCoverPageListItem {
        val typedArray = context.resources.obtainTypedArray(arrayResId)
        val id = typedArray.getInt(0, 0)
        val titleResId = typedArray.getResourceId(1, -1)
        val imgResId = typedArray.getResourceId(2, -1)
        typedArray.recycle()
        return FaxCoverPageListItem(id, context.getString(titleResId), imgResId)
    }

    /**
     * Linear scan that loads each page in list order and returns the first one whose id equals the
     * requested id. The list array is recycled on both exits. For a list with ids 1, 2 and 3 and a
     * request for id 5, all three pages are loaded, then the default page is returned.
     */
    fun findCoverPageById(context: Context, id: Int): FaxCoverPageListItem {
        val array = context.resources.obtainTypedArray(getCoverPageListRes())
        val arrayCount = array.length()
        if (arrayCount > 0) {
            var index = 0
            while (true) {
                // nextIndex is computed first so the loop stops right after index arrayCount - 1.
                val nextIndex = index + 1
                val coverPageListItem = loadCoverPage(array.getResourceId(index, -1), context)
                if (coverPageListItem.id == id) {
                    array.recycle()
                    return coverPageListItem
                }
                if (nextIndex >= arrayCount) {
                    break
                }
                index = nextIndex
            }
        }
        array.recycle()
        // No page with this id: use the default page for the brand and locale
        return getDefaultCoverPage(context)
    }

    /**
     * Loads every page of the chosen list in order, and an empty list array yields an empty
     * ArrayList. An entry that is not a resource reference passes -1 on to loadCoverPage.
     */
    fun getCoverPageList(context: Context): ArrayList<FaxCoverPageListItem> {
        val resId = getCoverPageListRes()
        val array = context.resources.obtainTypedArray(resId)
        val coverPageList = ArrayList<FaxCoverPageListItem>()
        val arrayCount = array.length()
        if (arrayCount > 0) {
            var index = 0
            while (true) {
                val nextIndex = index + 1
                coverPageList.add(loadCoverPage(array.getResourceId(index, -1), context))
                if (nextIndex >= arrayCount) {
                    break
                }
                index = nextIndex
            }
        }
        // Recycled only after the loop, because getResourceId reads from this array on each pass.
        array.recycle()
        return coverPageList
    }
}
