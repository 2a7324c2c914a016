/*
 * Shows the subtype buttons of one info category for a single day and writes each toggle straight
 * to InfoDao. bind must run first: it sets the lateinit date, category and subtypes, queries that
 * day's saved infos and builds one InfoButtonView per subtype, active when a saved info has that
 * subtype. A toggle runs applyToggle, which saves or deletes rows by the category's rules, logs
 * the action and publishes infoUpdated on the EventBus.
 */
package com.bralazo.ladyscalender.ui.calendar.info

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.bralazo.ladyscalender.R
import com.bralazo.ladyscalender.ResourceIds
import com.bralazo.ladyscalender.db.AppDatabase
import com.bralazo.ladyscalender.db.dao.InfoDao
import com.bralazo.ladyscalender.db.model.info.Info
import com.bralazo.ladyscalender.db.model.info.InfoCategory
import com.bralazo.ladyscalender.db.model.info.InfoItem
import com.bralazo.ladyscalender.services.analytics.AnalyticsTracker
import com.bralazo.ladyscalender.services.analytics.UserAction
import com.bralazo.ladyscalender.services.events.EventBus
import com.bralazo.ladyscalender.services.events.EventNames
import com.bralazo.ladyscalender.utils.InfoDisplayUtils
import org.joda.time.LocalDate
import kotlin.math.max

class InfoButtonsGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet?)
    : FrameLayout(context, attrs) {

    /**
     * These are set only in bind, which also creates the buttons whose toggles read them.
     */
    private lateinit var date: LocalDate
    private lateinit var infoType: InfoCategory
    private lateinit var subtypes: List<InfoItem>
    private var analytics = AnalyticsTracker.instance
    private var infoDao: InfoDao = AppDatabase.getInstance().getInfoDao()

    private val typeHeader: TextView get() = findViewById(ResourceIds.ViewIds.typeHeader)
    private val buttonsContainer: ViewGroup get() = findViewById(ResourceIds.ViewIds.buttonsContainer)

    init {
        LayoutInflater.from(context).inflate(R.layout.info_buttons_group, this, true)
    }

    fun bind(type: InfoCategory, date: LocalDate) {
        this.date = date
        infoType = type
        subtypes = InfoDisplayUtils.INSTANCE.getSubtypesForType(type)
        // Loads this category's saved infos over a one-day range, from date to the next day.
        val infos = infoDao.queryInfos(listOf(type), null, date, date.plusDays(1), true, null)

        typeHeader.text = InfoDisplayUtils.INSTANCE.getTypeText(context, type)
        buttonsContainer.removeAllViews()
        // Buttons are added in subtypes order, so child index i matches subtypes[i], which
        // deactivateOthers relies on.
        for (subtype in subtypes) {
            buttonsContainer.addView(createSubtypeButton(type, subtype, infos))
        }
    }

    private fun createSubtypeButton(type: InfoCategory, subtype: InfoItem, infos: List<Info>): InfoButtonView {
        val context = context!!
        val button = InfoButtonView(context, InfoButtonView.ButtonSize.LARGE)
        button.isClickable = true
        button.color = InfoDisplayUtils.INSTANCE.getTypeColor(context, type)
        button.icon = InfoDisplayUtils.INSTANCE.getSubtypeIcon(context, subtype)
        button.title = InfoDisplayUtils.INSTANCE.getSubtypeText(context, subtype)
        button.onToggle = { applyToggle(type, subtype, button) }
        button.isActive = infos.find { it.subtype == subtype } != null
        button.updateViews()
        return button
    }

    /**
     * button.isActive is treated as the state to store: active saves a row, inactive removes one.
     * SYMPTOMS allows several subtypes at once, each saved or deleted alone. SEX is single-choice:
     * unchecking deletes all SEX rows, NO_SEX replaces them, and any other subtype updates the
     * existing row or creates one. Other categories are single-choice: all rows of the type are
     * deleted, then the new one is saved if active.
     */
    private fun applyToggle(type: InfoCategory, subtype: InfoItem, button: InfoButtonView) {
        if (type == InfoCategory.SYMPTOMS) {
            if (button.isActive) infoDao.save(Info(type, date, subtype))
            else infoDao.deleteInfo(type, subtype, date)
        } else if (type == InfoCategory.SEX) {
            deactivateOthers(subtype)
            if (!button.isActive) infoDao.deleteInfosOfType(InfoCategory.SEX, date)
            else if (subtype == InfoItem.NO_SEX) {
                infoDao.deleteInfosOfType(InfoCategory.SEX, date)
                infoDao.save(Info(InfoCategory.SEX, date, InfoItem.NO_SEX))
            } else {
                val info = infoDao.findInfo(InfoCategory.SEX, null, date)
                if (info == null) {
                    infoDao.save(Info(InfoCategory.SEX, date, subtype, 1.0))
                } else {
                    info.subtype = subtype
                    // Keeps the amount at least 1.0, e.g. 0.0 becomes 1.0 while 3.0 stays 3.0.
                    info.amount = max(info.amount, 1.0)
                    infoDao.save(info)
                }
            }
        } else {
            deactivateOthers(subtype)
            infoDao.deleteInfosOfType(type, date)
            if (button.isActive) infoDao.save(Info(type, date, subtype))
        }
        if (button.isActive) analytics.trackEvent("info", UserAction.SAVE, subtype.toString())
        else analytics.trackEvent("info", UserAction.REMOVE, subtype.toString())
        // Published after every toggle, whatever the category or outcome.
        EventBus.INSTANCE.publish(EventNames.INSTANCE.infoUpdated)
    }

    /**
     * Only changes the buttons' look; the caller's deletes clear the rows. If the subtype is not
     * in subtypes, indexOf gives -1 and every button is deactivated.
     */
    private fun deactivateOthers(subtype: InfoItem) {
        val index = subtypes.indexOf(subtype)
        for (i in 0..buttonsContainer.childCount-1) {
            if (i != index) {
                val infoButton = buttonsContainer.getChildAt(i) as InfoButtonView
                infoButton.isActive = false
                infoButton.updateViews()
            }
        }
    }

}
