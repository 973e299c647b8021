package ch.meltevio.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ch.meltevio.R

/**
 * Adapter for the list of suggested search terms **/


class ListAdapter(private val list: List<String>, private val itemClicked: AdapterCallback) :
    RecyclerView.Adapter<ListAdapter.Holder>() {
    /**
     * Layout resource used for each list item **/
    fun getResourceLayout(): Int {
        return R.layout.adapter_item
    }

    /**
     * @param parent
     * @param viewType
     * Function to create view holder for
     * the adapter**/

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(
            getResourceLayout(),
            parent, false
        )
        return Holder(view)
    }
    /**
     * Function to bind view to adapter
     * layout item
     * @param holder
     * @param position
     **/

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Only the text is bound; clicks read it back from the TextView.
        holder.productName.text = list[position]
    }

    /**
     * Holder for a single row; a click passes its text on as a search query
     * @param itemView**/
    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        val productName: TextView = itemView.findViewById(R.id.product_name)
        override fun onClick(v: View) {
            // A null text becomes an empty query, and no query type is passed.
            itemClicked.searchQueryItemClicked((productName.text ?: "").toString())
        }
        /**
         * Init block
         * Setting click listener**/
        init {
            // The listener is set once per holder, and onClick reads the current text, so a
            // recycled row reports the term bound to it last.
            itemView.setOnClickListener(this)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
