// 平台页面的目录树: 当前用户的入口, 点开在首页框里打开
(function () {
    var xhr = new XMLHttpRequest();
    xhr.open('GET', '?op=fs_entry');
    xhr.onload = function () {
        addNodes(document.getElementById('fs-entries'), JSON.parse(xhr.responseText));
    };
    xhr.send();

    function addNodes(list, nodes) {
        for (var i = 0; i < nodes.length; i++) {
            var node = nodes[i], item = document.createElement('li');
            if (node.hasChildren) {
                var sub = document.createElement('ul');
                item.textContent = node.text;
                addNodes(sub, node.ChildNodes);
                item.appendChild(sub);
            } else {
                var link = document.createElement('a');
                link.href = '?op=fs_main&cmd=entry_report&id=' + node.id;
                link.target = 'fs-home';
                link.textContent = node.text;
                item.appendChild(link);
            }
            list.appendChild(item);
        }
    }
})();
