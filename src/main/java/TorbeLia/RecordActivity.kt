/*
 * Builds a form in code with one EditText per DrawRule, filled from FlagStore, and a save button
 * that writes every field back and closes the screen.
 */
package TorbeLia

import android.os.Bundle
import android.text.InputType
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import core.BaseActivity

/**
 * Edits the lucky draw's rule: one field per DrawRule, saved together.
 */
class RecordActivity : BaseActivity() {
    lateinit var inputs: Map<DrawRule, EditText>
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val form = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        // The inputs are keyed by rule in enum order, which is also the order the fields are added
        // to the form.
        inputs = DrawRule.values().associateWith { rule ->
            EditText(this).apply {
                hint = rule.label
                setText(rule.text())
                // Only rules with a numeric default, the counts, get a number keyboard.
                if (rule.default.toIntOrNull() != null) inputType = InputType.TYPE_CLASS_NUMBER
                form.addView(this)
            }
        }
        form.addView(Button(this).apply {
            text = "保存"
            setOnClickListener { save() }
        })
        setContentView(ScrollView(this).apply { addView(form) })
    }

    fun save() {
        // Every field is written as typed; a count left empty reads back as its default through
        // count().
        inputs.forEach { (rule, input) -> rule.save(input.text.toString()) }
        finish()
    }
}
