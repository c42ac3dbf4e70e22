/*
 * Captures at construction the two JSON strings sent with an adaptive card submit: the action's
 * own data and the card's current input values.
 */
package com.selvedex.message.messages.conversation.postitem.adaptivecard.action

import io.adaptivecards.objectmodel.BaseActionElement
import io.adaptivecards.objectmodel.SubmitAction
import io.adaptivecards.renderer.RenderedAdaptiveCard
import org.json.JSONObject

class SubmitData(
    actionElement: BaseActionElement,
    card: RenderedAdaptiveCard
) {
    val actionData: String
    val inputData: String

    init {
        actionData = buildActionData(actionElement)
        inputData = buildInputData(card)
    }

    private fun buildActionData(element: BaseActionElement): String {
        // dynamic_cast assumes the element is a Submit action; submitAction creates SubmitData
        // only on that branch of onAction.
        val action: SubmitAction = SubmitAction.dynamic_cast(element)
        val data = action.GetDataJson()
        // A submit action without data reports "null\n"; send an empty object instead
        return if (data != "null\n") {
            // Passing the data through JSONObject re-serializes it, and data that is not a JSON
            // object makes the constructor throw JSONException.
            JSONObject(data).toString()
        } else {
            JSONObject().toString()
        }
    }

    private fun buildInputData(card: RenderedAdaptiveCard): String {
        val inputs: Map<String, String> = card.inputs
        val inputJson = JSONObject()
        // Each input id becomes a key whose value is a string, so inputs {choice=2} give
        // {"choice":"2"}.
        for ((key, value) in inputs) {
            inputJson.put(key, value)
        }
        return inputJson.toString()
    }

    override fun toString(): String {
        return "actionData='$actionData', inputData='$inputData'"
    }
}
